/*
 * Describes a playable item by its ids, VIP flag, start position, extras, DRM and live types.
 */
package com.velreren.sdk.player;

import java.util.Map;

public interface IMedia {
    String getAlbumId();

    String getTvId();

    String getVid();

    boolean isVip();

    int getStartPosition();

    Map<String, Object> getExtra();

    String getCarouselChannelId();

    int getDrmType();

    int getLiveType();
}
