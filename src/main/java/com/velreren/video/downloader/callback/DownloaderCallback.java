/*
 * Declares a single callback that receives an OfflineAlbum once album information has been
 * obtained.
 */
package com.velreren.video.downloader.callback;

import com.velreren.video.downloader.model.OfflineAlbum;

public interface DownloaderCallback {

	void onGetAlbumInfoDone(OfflineAlbum album);
}
