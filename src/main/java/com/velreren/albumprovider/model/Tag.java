/*
 * Describes one tag with a fixed id, name, type and layout, plus changeable recommendation data:
 * source, reason type and reasons, album ids, their sources, and one entity per album. The
 * three-argument constructor defaults the layout to PORTRAIT. The list fields start empty, setters
 * replace them with new lists, and getters return the stored lists themselves.
 */
package com.velreren.albumprovider.model;

import com.velreren.tvapi.vrs.model.Entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 标签：id、名字、类型（-109 离线，-110 收藏，-111 播放记录，-113 推荐主题）与布局；
 * 推荐主题的标签还带推荐理由、专辑id及其来源。
 */
public class Tag {
	private String id;
	private String name;
	private String type;
	private QLayoutKind layout;
	/**
	 * source and reasonType start as empty strings, not null.
	 */
	private String source = "";
	private String reasonType = "";
	private List<String> reasons = new ArrayList<String>();
	private List<String> albumIds = new ArrayList<String>();
	private List<String> eSources = new ArrayList<String>();
	/**
	 * The LinkedHashMap keeps albums in the order they were added; adding an id again replaces its
	 * entity but keeps its original position.
	 */
	private Map<String, Entity> albumInfos = new LinkedHashMap<String, Entity>();

	public Tag(String id, String name, String type, QLayoutKind layout) {
		this.id = id;
		this.name = name;
		this.type = type;
		this.layout = layout;
	}

	public Tag(String id, String name, String type) {
		this(id, name, type, QLayoutKind.PORTRAIT);
	}

	public String getID() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public QLayoutKind getLayout() {
		return layout;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	// 推荐理由：主题类型和1到3条理由
	public void setReason(String type, String... reasons) {
		this.reasonType = type;
		// The reasons are copied into a new ArrayList so the list can grow. Passing no reasons
		// gives an empty list.
		this.reasons = new ArrayList<String>(Arrays.asList(reasons));
	}

	public String getReasonType() {
		return reasonType;
	}

	public List<String> getReasons() {
		return reasons;
	}

	// ids: 逗号分隔的专辑id
	public void setAlbumIds(String ids) {
		albumIds = split(ids);
	}

	public List<String> getAlbumIds() {
		return albumIds;
	}

	public void setESources(String sources) {
		eSources = split(sources);
	}

	public List<String> getESources() {
		return eSources;
	}

	public void addAlbumInfo(String albumId, Entity entity) {
		albumInfos.put(albumId, entity);
	}

	public Entity getAlbumInfo(String albumId) {
		return albumInfos.get(albumId);
	}

	/**
	 * Null or empty input gives an empty list. There is no trimming, and String.split drops
	 * trailing empty parts: "1,2,,3" gives ["1","2","","3"], "1,2," gives ["1","2"], and "1, 2"
	 * gives ["1"," 2"].
	 */
	private static List<String> split(String csv) {
		if (csv == null || csv.length() == 0) {
			return new ArrayList<String>();
		}
		List<String> list = new ArrayList<String>();
		Collections.addAll(list, csv.split(","));
		return list;
	}
}
