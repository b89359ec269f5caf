/*
 * Exposes the records of its HistoryAlbumForUser as a new Album list; a null data or a null
 * records field gives an empty list.
 */
package com.velreren.tvapi.vrs.result;

import com.velreren.tvapi.tv2.model.Album;
import com.velreren.tvapi.vrs.model.HistoryAlbumForUser;

import java.util.ArrayList;
import java.util.List;

import com.velreren.video.api.ApiResult;

public class ApiResultHistoryListForUser extends ApiResult {
	public HistoryAlbumForUser data;

	public List<Album> getAlbumList() {
		List<Album> list = new ArrayList<Album>();
		if (data != null && data.records != null) {
			list.addAll(data.records);
		}
		return list;
	}
}
