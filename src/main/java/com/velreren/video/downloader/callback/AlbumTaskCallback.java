/*
 * Callback contract for album requests, reporting success or error for one album with its request
 * type and auth-fail state.
 */
package com.velreren.video.downloader.callback;

import com.velreren.tvapi.vrs.model.M3u8Info;
import com.velreren.video.downloader.Constants;
import com.velreren.video.downloader.model.OfflineAlbum;
import com.velreren.video.downloader.model.AuthFailState;

import java.util.List;

public interface AlbumTaskCallback {
	
	void onAlbumResult(OfflineAlbum album, Constants.RequestType type, AuthFailState authFailState );
	void onAlbumError(OfflineAlbum album, Constants.RequestType type, AuthFailState authFailState);
	/**
	 * Delivers one M3u8 result shared by a whole list of albums.
	 */
	void onM3u8Result(List<OfflineAlbum> albumList, M3u8Info m3u8Info, Constants.RequestType type);
}
