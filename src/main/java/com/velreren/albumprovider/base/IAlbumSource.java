/*
 * Describes a channel's albums. It reports the channel id, name and flags, and delivers its tag
 * list through an ITagCallback. For a chosen Tag it returns an IAlbumSet, for either browsing or
 * search.
 */
package com.velreren.albumprovider.base;

import com.velreren.albumprovider.model.Tag;
import com.velreren.tvapi.tv2.model.TwoLevelTag;

import java.util.List;

public interface IAlbumSource {
	// 返回频道ID
	String getChannelId();

	// 返回频道名字
	String getChannelName();

	boolean isVirtual();

	// 载入标签列表
	void getTags(ITagCallback tagCb);

	List<TwoLevelTag> getMultiTags();

	Tag getDefaultTag();

	Tag getDefaultMultiTag();

	boolean isSimulcast();

	IAlbumSet getAlbumSet(Tag tag);

	IAlbumSet getSearchAlbumSet(Tag tag);
}
