/*
 * Recommendation result bound from JSON; getAlbumList and getAlbumMap turn its video lists into
 * Album views, one from mixinVideos and one from videos.
 */
package com.velreren.tvapi.vrs.result;

import com.velreren.tvapi.tv2.model.Album;
import com.velreren.tvapi.vrs.model.MixinVideo;
import com.velreren.tvapi.vrs.model.Theme;
import com.velreren.video.api.ApiResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 推荐结果：to=1 时只有视频，to=2 时按主题（themes）组织视频
 */
public class ApiResultRecommendListQipu extends ApiResult {
	public Attribute attribute;
	public int to;
	public List<MixinVideo> videos;
	public List<Theme> themes;
	// 多主题信息接口返回的视频列表
	public List<MixinVideo> mixinVideos;

	public List<Album> getAlbumList() {
		// A fresh list per call, empty rather than null when mixinVideos is absent, so callers may
		// change it freely.
		List<Album> list = new ArrayList<Album>();
		if (mixinVideos != null) {
			list.addAll(mixinVideos);
		}
		return list;
	}

	/** videos 按 tvQid 索引，保持顺序 */
	public Map<String, Album> getAlbumMap() {
		Map<String, Album> map = new LinkedHashMap<String, Album>();
		if (videos != null) {
			for (MixinVideo video : videos) {
				// A repeated tvQid keeps its first position but takes the later video, since
				// LinkedHashMap re-insertion does not reorder.
				map.put(video.tvQid, video);
			}
		}
		return map;
	}

	/** 推荐统计属性 */
	public static class Attribute {
		public String area;
		public String bucket;
		public String eventId;
	}
}
