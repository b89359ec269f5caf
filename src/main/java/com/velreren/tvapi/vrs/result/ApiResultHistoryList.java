/*
 * Exposes its HistoryAlbum list as a new Album list that is empty when data is null, so callers
 * never get null.
 */
package com.velreren.tvapi.vrs.result;

import com.velreren.tvapi.tv2.model.Album;
import com.velreren.tvapi.vrs.model.HistoryAlbum;

import java.util.ArrayList;
import java.util.List;

import com.velreren.video.api.ApiResult;

public class ApiResultHistoryList extends ApiResult {
	public List<HistoryAlbum> data;

	public List<Album> getAlbumList() {
		List<Album> list = new ArrayList<Album>();
		if (data != null) {
			list.addAll(data);
		}
		return list;
	}
}
