package com.velreren.video.downloader.callback;

import com.velreren.video.downloader.model.FetchAlbumSizeResponse;

/**
 * 异步接口回调
 */
public interface FetchAlbumSizeCallback {

	/**
	 * 异步获取下载剧集文件大小回调
	 * 
	 * @param response 查询结果 FetchAlbumSizeResponse
	 */
	void OnGetSizeDone(FetchAlbumSizeResponse response);
}
