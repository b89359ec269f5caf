/*
 * A VrsServer subclass for event endpoints that adds no behaviour and passes all five constructor
 * arguments to the superclass unchanged.
 */
package com.velreren.tvapi.vrs.core;

import com.velreren.tvapi.tv2.parser.ResultParser;
import com.velreren.video.api.ApiResult;
import com.velreren.video.api.HttpApi;

/**
 * 事件类 VRS 接口
 */
public class VrsEventServer<T extends ApiResult> extends VrsServer<T> {

	public VrsEventServer(HttpApi httpApi, ResultParser<T> parser, Class<T> resultClass, String tag, boolean logNetRT) {
		super(httpApi, parser, resultClass, tag, logNetRT);
	}
}
