/*
 * Requests for channel data: the current channel, the full channel info, or a channel's program
 * list.
 */
package com.velreren.sdk.player.ui;

import com.velreren.tvapi.vrs.model.ChannelCarousel;

public interface OnRequestChannelInfoListener {
    public void onRequestCurrentChannelInfo(ChannelCarousel channelCarousel);
    /**
     * Takes no arguments, unlike the other two requests here.
     */
    public void onRequestFullChannelInfo();
    public void onRequestChannelProgramList(ChannelCarousel channelCarousel);
}
