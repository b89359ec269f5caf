/*
 * Holds one album or episode record as public fields, with strings defaulting to empty, ints to
 * zero and a nested Cast. buildJson serializes it with fastjson while forcing the Album bean
 * serializer for the runtime class, so a subclass instance yields only Album's properties.
 * isSeries and isSourceType turn raw codes into booleans.
 */
package com.velreren.tvapi.tv2.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.JavaBeanSerializer;
import com.alibaba.fastjson.serializer.SerializeConfig;

/**
 * 专辑/剧集信息
 */
public class Album extends Model {
	private static final long serialVersionUID = 1L;

	public String qpId = "";
	public String tvQid = "";
	public String name = "";
	public String tvName = "";
	public String focus = "";
	public String pic = "";
	public String tvPic = "";
	public String score = "";
	public String time = "";
	public String len = "";
	public String pCount = "";
	public String tag = "";
	public String vid = "";
	public String addTime = "";
	public String desc = "";
	public String key = "";
	public String sourceCode = "";
	public String chnName = "";
	public String stream = "";
	public String url = "";
	public String doc_id = "";
	public String docs = "";
	public String area = "";
	public String bkt = "";
	public String qisost = "";
	public String searchtime = "";
	public String site = "";
	public String eventId = "";

	public int tvsets;
	public int tvCount;
	public int isSeries;
	public int order;
	public int type;
	public int exclusive;
	public int isPurchase;
	public int chnId;
	public int is3D;
	public int startTime;
	public int endTime;
	public int isFlower;
	public int pos;
	public int c1;
	public int isDownload;
	public int playTime;
	public int categoryCode;

	public Cast cast;

	public String buildJson() {
		// only Album's fields: a subclass's getters (OfflineAlbum.getStatus...) must not leak into the JSON
		SerializeConfig config = new SerializeConfig();
		// A fresh SerializeConfig on each call keeps this override out of fastjson's global
		// config, so other serialization of subclasses is unaffected.
		config.put(getClass(), new JavaBeanSerializer(Album.class));
		return JSON.toJSONString(this, config);
	}

	/** 是否剧集（电视剧等多集） */
	public boolean isSeries() {
		// Only exactly 1 counts; 0, 2 or any other value is not a series.
		return isSeries == 1;
	}

	/** 是否来源类专辑（综艺等按期更新，sourceCode 非空且非 "0"） */
	public boolean isSourceType() {
		// Example: "" and "0" give false, and "101" gives true.
		return sourceCode != null && !sourceCode.isEmpty() && !"0".equals(sourceCode);
	}
}
