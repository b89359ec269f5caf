/*
 * Wraps CollectListData and copies its collect albums into a new Album list, which is empty when
 * data or its album list is null.
 */
package com.velreren.tvapi.vrs.result;

import com.velreren.tvapi.tv2.model.Album;
import com.velreren.tvapi.vrs.model.CollectListData;

import java.util.ArrayList;
import java.util.List;

import com.velreren.video.api.ApiResult;

public class ApiResultCollectList extends ApiResult {
	public CollectListData data;

	public CollectListData getCollectListData() {
		return data;
	}

	public List<Album> getAlbumList() {
		List<Album> list = new ArrayList<Album>();
		if (data != null && data.getCollectAlbums() != null) {
			list.addAll(data.getCollectAlbums());
		}
		return list;
	}
}
