/*
 * Turns metaId into a request URL by choosing a PlatformUrlBuilder from the text of metaId on
 * first use and delegating to it, or by formatting metaId as a template when neither marker is
 * present. "/tmts/" is checked before ".action", so a metaId containing both gets a TmcUrl.
 */
package com.velreren.tvapi.vrs.http;

import com.velreren.tvapi.type.PlatformType;
import com.velreren.tvapi.vrs.PlatformUrlBuilder;
import com.velreren.tvapi.vrs.VrsApi;
import com.velreren.tvapi.vrs.url.BaseUrl;
import com.velreren.tvapi.vrs.url.TmcUrl;
import com.velreren.tvapi.vrs.url.VrsActionUrl;

import java.util.List;

/**
 * VRS 接口地址：/tmts/ 用 TmcUrl，.action 用 VrsActionUrl，其余按模板格式化
 */
public class VrsClient extends BaseUrl implements VrsApi {
	private final String metaId;
	/**
	 * Stays null when metaId contains neither marker, so builder() checks metaId again on every
	 * call in that case.
	 */
	private PlatformUrlBuilder builder;

	public VrsClient(String metaId) {
		this.metaId = metaId;
	}

	// 首次使用时才创建：TmcUrl 加载时需要本地库
	private PlatformUrlBuilder builder() {
		if (builder == null) {
			if (metaId.contains("/tmts/")) {
				builder = new TmcUrl(metaId);
			} else if (metaId.contains(".action")) {
				builder = new VrsActionUrl(metaId);
			}
		}
		return builder;
	}

	@Override
	public String build(PlatformType platformType, String... args) {
		PlatformUrlBuilder b = builder();
		// Example: a metaId with neither "/tmts/" nor ".action" goes through formatUrl with the
		// args, and platformType is not used.
		return b != null ? b.build(platformType, args) : formatUrl(metaId, args);
	}

	@Override
	public List<String> header() {
		PlatformUrlBuilder b = builder();
		// Without a builder there are no extra headers, and null is returned rather than an empty
		// list.
		return b != null ? b.header() : null;
	}
}
