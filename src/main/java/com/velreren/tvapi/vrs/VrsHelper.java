package com.velreren.tvapi.vrs;

import com.velreren.tvapi.feedback.NetworkInfo;
import com.velreren.tvapi.vrs.core.IVrsServer;
import com.velreren.tvapi.vrs.parser.BaseResultParser;
import com.velreren.tvapi.vrs.parser.RecommendListParser;
import com.velreren.tvapi.vrs.result.ApiResultM3u8;
import com.velreren.tvapi.vrs.result.ApiResultRecommendListQipu;

/**
 * VRS 接口：推荐、播放鉴权
 */
public class VrsHelper {

	// 推荐主题：ex_pageid, p_pageid, count, init
	public static final IVrsServer<ApiResultRecommendListQipu> recommendThemes = NetworkInfo.newVrsServer(
			NetworkInfo.newVrsApiClient("http://rcd.video.velreren.com/apis/qipu/recommend?ex_pageid=%s&p_pageid=%s&count=%s&init=%s"),
			new BaseResultParser<ApiResultRecommendListQipu>(), ApiResultRecommendListQipu.class, "recommendThemes", true);

	// 多个主题的视频：themeIds（逗号分隔）
	public static final IVrsServer<ApiResultRecommendListQipu> multiRecommendThemeInfos = NetworkInfo.newVrsServer(
			NetworkInfo.newVrsApiClient("http://rcd.video.velreren.com/apis/qipu/themes?ids=%s"),
			new RecommendListParser<ApiResultRecommendListQipu>(), ApiResultRecommendListQipu.class, "multiRecommendThemeInfos", true);

	// m3u8 鉴权（TmcUrl）：tvQid, vid, uuid, cookie
	public static final IVrsServer<ApiResultM3u8> m3u8FromTvidVid = NetworkInfo.newVrsServer(
			NetworkInfo.newVrsApiClient("http://cache.video.velreren.com/tmts/%s/%s/?t=%s&sc=%s&uuid=%s&src=%s&authId=%s&vv=%s&qyid=%s&agenttype=%s"),
			new BaseResultParser<ApiResultM3u8>(), ApiResultM3u8.class, "m3u8FromTvidVid", true);
}
