package com.velreren.video.downloader.callback;

import com.velreren.video.downloader.DownloadResponse;

/**
 * 异步操作回调借口
 */
public interface OperationListener {

	/**
	 * 状态改变回调
	 * 
	 * @param response
	 */
	void onOperationDone(DownloadResponse response);
}
