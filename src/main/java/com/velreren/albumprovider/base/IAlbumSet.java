/*
 * Contract for a result set of albums under one tag, loaded page by page. It has getters for the
 * tag, counts, layout and flags, plus three asynchronous loads that answer through an album
 * callback, a VRS play-list callback, or a channel-labels callback for a given Tag.
 */
package com.velreren.albumprovider.base;

import com.velreren.albumprovider.model.QLayoutKind;
import com.velreren.albumprovider.model.Tag;
import com.velreren.tvapi.vrs.IVrsCallback;
import com.velreren.tvapi.vrs.result.ApiResultChannelPlayList;

import java.util.List;

/**
 * 专辑结果集：某个标签下的专辑，分页异步载入。
 *
 */
public interface IAlbumSet {
	String getTagId();

	String getTagName();

	String getBackground();

	int getAlbumCount();

	int getSearchCount();

	QLayoutKind getLayoutKind();

	boolean isAggregation();

	boolean isRunPlayList();

	List<Tag> getTagList();

	IAlbumSet getSearchAlbumSet(Tag tag);

	void loadDataAsync(int page, int pageSize, IAlbumCallback callback);

	void loadDataAsync(int page, int pageSize, IVrsCallback<ApiResultChannelPlayList> callback);

	void loadDataAsync(IChannelLabelsCallback callback, Tag tag);
}
