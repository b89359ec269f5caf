/*
 * VrsServer whose HttpApi adapts a VrsApi: build asks TVApi for the current platform on every
 * call, so the URL follows the platform at request time, and header passes straight through.
 * Caching and logNetRT are both off via the public VrsServer constructor.
 */
package com.velreren.tvapi.vrs.core;

import com.velreren.tvapi.tv2.TVApi;
import com.velreren.tvapi.tv2.parser.ResultParser;
import com.velreren.tvapi.vrs.VrsApi;
import com.velreren.video.api.ApiResult;
import com.velreren.video.api.HttpApi;

import java.util.List;

/**
 * 推送视频接口：URL 按当前平台生成
 */
public class PushVideoServer<T extends ApiResult> extends VrsServer<T> implements IPushVideoServer<T> {

	public PushVideoServer(final VrsApi vrsApi, ResultParser<T> parser, Class<T> resultClass, String tag) {
		super(new HttpApi() {
			@Override
			public String build(String... args) {
				return vrsApi.build(TVApi.getTVApiProperty().getPlatform(), args);
			}

			@Override
			public List<String> header() {
				return vrsApi.header();
			}
		}, parser, resultClass, tag, false);
	}
}
