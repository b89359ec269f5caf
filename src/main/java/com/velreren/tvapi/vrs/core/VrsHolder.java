/*
 * A VrsServer subclass with no behaviour of its own; its constructor passes cacheEnabled through
 * to VrsServer along with the other arguments.
 */
package com.velreren.tvapi.vrs.core;

import com.velreren.tvapi.tv2.parser.ResultParser;
import com.velreren.video.api.ApiResult;
import com.velreren.video.api.HttpApi;

/**
 * 可按 URL 缓存结果的 VRS 接口
 */
public class VrsHolder<T extends ApiResult> extends VrsServer<T> {

	public VrsHolder(HttpApi httpApi, ResultParser<T> parser, Class<T> resultClass, String tag, boolean cacheEnabled, boolean logNetRT) {
		super(httpApi, parser, resultClass, tag, cacheEnabled, logNetRT);
	}
}
