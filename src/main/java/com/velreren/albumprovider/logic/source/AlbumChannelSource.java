/*
 * Supplies one channel's id, name and tag list to callers of the album-source interface. Tag
 * delivery goes through the static TagCache keyed by channel id, and in both branches of getTags
 * the callback work is posted rather than run inside getTags. The constructor replaces a null tag
 * list with an empty one, so getTags and getDefaultTag can call isEmpty and get(0) without null
 * checks.
 */
package com.velreren.albumprovider.logic.source;

import android.os.Handler;
import android.os.Looper;

import com.velreren.albumprovider.base.IAlbumSet;
import com.velreren.albumprovider.base.IAlbumSource;
import com.velreren.albumprovider.base.ITagCallback;
import com.velreren.albumprovider.model.Tag;
import com.velreren.albumprovider.private_.TagCache;
import com.velreren.tvapi.tv2.model.TwoLevelTag;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道数据源：频道的标签列表（先取缓存）和按标签的结果集。
 */
public class AlbumChannelSource implements IAlbumSource {
	String channelId;
	String channelName;
	List<Tag> tags;
	/**
	 * Bound to the main looper, so each posted runnable runs on the UI thread whatever thread
	 * called getTags.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public AlbumChannelSource(String channelId, String channelName, List<Tag> tags) {
		this.channelId = channelId;
		this.channelName = channelName;
		this.tags = tags != null ? tags : new ArrayList<Tag>();
	}

	@Override
	public String getChannelId() {
		return channelId;
	}

	@Override
	public String getChannelName() {
		return channelName;
	}

	@Override
	public boolean isVirtual() {
		return false;
	}

	// 标签列表在主线程回调：缓存中有则用缓存，否则用本频道的标签并存入缓存
	@Override
	public void getTags(ITagCallback tagCb) {
		TagCache tagCache = TagCache.get(channelId);
		if (tagCache != null) {
			handler.post(new TagsFromCache(this, tagCb, tagCache));
		} else {
			// An empty list is not cached, so a later call misses the cache again and posts
			// TagsFromSource once more.
			if (!tags.isEmpty()) {
				TagCache.put(channelId, tags);
			}
			handler.post(new TagsFromSource(this, tagCb));
		}
	}

	@Override
	public List<TwoLevelTag> getMultiTags() {
		return null;
	}

	@Override
	public Tag getDefaultTag() {
		return tags.isEmpty() ? null : tags.get(0);
	}

	@Override
	public Tag getDefaultMultiTag() {
		return null;
	}

	@Override
	public boolean isSimulcast() {
		return false;
	}

	@Override
	public IAlbumSet getAlbumSet(Tag tag) {
		return null;
	}

	@Override
	public IAlbumSet getSearchAlbumSet(Tag tag) {
		return null;
	}
}
