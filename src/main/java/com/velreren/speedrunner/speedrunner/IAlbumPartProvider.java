/*
 * Picks one part for an album and video, reporting through PartCallback.
 */
package com.velreren.speedrunner.speedrunner;

public interface IAlbumPartProvider {
    void pickOnePart(String albumId, String videoId, PartCallback callback);

    void setDomain(String domain);
}
