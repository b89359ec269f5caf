package com.velreren.video.downloader.model;

import com.velreren.video.downloader.task.TaskInfo;

/**
 * 下载剧集大小查询respone<br>
 * 该类描述了下载查询的文件大小及错误码信息<br>
 * 在开始下载剧集前可以查询该剧集大小，会得到该类型的数据
 */
public class FetchAlbumSizeResponse {
	private OfflineAlbum album;
	private TaskInfo.TaskError error = TaskInfo.TaskError.NONE;

	/**
	 * 查询结果返回的剧集信息
	 * 
	 * @return OfflineAlbum
	 */
	public OfflineAlbum getAlbum() {
		return album;
	}

	/**
	 * 设置查询结果剧集信息
	 * 
	 * @param album
	 */
	public void setAlbum(OfflineAlbum album) {
		this.album = album;
	}

	/**
	 * 查询错误码 返回NONE表示成功
	 * 
	 * @return 错误码
	 */
	public TaskInfo.TaskError getError() {
		return error;
	}

	/**
	 * 设置错误码
	 * 
	 * @param error
	 */
	public void setError(TaskInfo.TaskError error) {
		this.error = error;
	}

}
