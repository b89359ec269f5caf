/*
 * An Album subclass adding no fields, only its own serialVersionUID.
 */
package com.velreren.tvapi.vrs.model;

import com.velreren.tvapi.tv2.model.Album;

/** 推荐结果中的视频（专辑信息） */
public class MixinVideo extends Album {
	private static final long serialVersionUID = 1L;
}
