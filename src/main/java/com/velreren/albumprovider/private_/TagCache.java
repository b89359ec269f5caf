/*
 * Caches one tag list per channel id in a static map shared by the process. get and put
 * synchronize on the class. get returns null for an unknown channel, and put replaces any earlier
 * entry with the caller's own list.
 */
package com.velreren.albumprovider.private_;

import com.velreren.albumprovider.model.Tag;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 频道标签列表的缓存，按频道id */
public class TagCache {
	private static final Map<String, TagCache> caches = new HashMap<String, TagCache>();

	private final List<Tag> tagList;

	private TagCache(List<Tag> tagList) {
		this.tagList = tagList;
	}

	public List<Tag> getTagList() {
		return tagList;
	}

	public static synchronized TagCache get(String channelId) {
		return caches.get(channelId);
	}

	public static synchronized void put(String channelId, List<Tag> tagList) {
		caches.put(channelId, new TagCache(tagList));
	}
}
