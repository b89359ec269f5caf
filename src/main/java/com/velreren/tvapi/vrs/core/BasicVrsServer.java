/*
 * VrsServer preset with a new BaseResultParser and logNetRT false, so callers supply only the
 * HttpApi, result class and tag.
 */
package com.velreren.tvapi.vrs.core;

import com.velreren.tvapi.vrs.parser.BaseResultParser;
import com.velreren.video.api.ApiResult;
import com.velreren.video.api.HttpApi;

/**
 * 使用默认解析器的 VRS 接口
 */
public class BasicVrsServer<T extends ApiResult> extends VrsServer<T> {

	public BasicVrsServer(HttpApi httpApi, Class<T> resultClass, String tag) {
		super(httpApi, new BaseResultParser<T>(), resultClass, tag, false);
	}
}
