/*
 * VRS endpoint on top of TVApiServer: the public constructor turns caching off, the protected one
 * lets subclasses choose, and call only forwards to the parent.
 */
package com.velreren.tvapi.vrs.core;

import com.velreren.tvapi.tv2.TVApiServer;
import com.velreren.tvapi.tv2.parser.ResultParser;
import com.velreren.tvapi.vrs.IVrsCallback;
import com.velreren.video.api.ApiResult;
import com.velreren.video.api.HttpApi;

/**
 * VRS 接口：不缓存；返回数据可能不带返回码（如数组由解析器组装），无返回码也算成功
 */
public class VrsServer<T extends ApiResult> extends TVApiServer<T> implements IVrsServer<T> {

	public VrsServer(HttpApi httpApi, ResultParser<T> parser, Class<T> resultClass, String tag, boolean logNetRT) {
		this(httpApi, parser, resultClass, tag, false, logNetRT);
	}

	protected VrsServer(HttpApi httpApi, ResultParser<T> parser, Class<T> resultClass, String tag, boolean cacheEnabled, boolean logNetRT) {
		super(httpApi, parser, resultClass, tag, cacheEnabled, logNetRT);
	}

	@Override
	public void call(IVrsCallback<T> callback, String... args) {
		super.call(callback, args);
	}

	@Override
	protected boolean isSuccess(T result) {
		// Checked left to right, so a result with no code never reaches the parent's test; result
		// itself must be non-null because code is read directly.
		return result.code == null || result.code.isEmpty() || super.isSuccess(result);
	}
}
