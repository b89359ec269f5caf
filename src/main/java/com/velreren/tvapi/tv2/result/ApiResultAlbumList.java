/*
 * Album list result filled by JSON binding; getAlbumList returns the data field itself, so it is
 * null when data was absent.
 */
package com.velreren.tvapi.tv2.result;

import com.velreren.tvapi.tv2.model.Album;
import com.velreren.video.api.ApiResult;

import java.util.List;

/**
 * 专辑列表结果
 */
public class ApiResultAlbumList extends ApiResult {
	public int total;
	public String docs;
	public List<Album> data;

	public List<Album> getAlbumList() {
		return data;
	}
}
