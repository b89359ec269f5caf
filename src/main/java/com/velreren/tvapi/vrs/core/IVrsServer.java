/*
 * VRS endpoint contract: a call takes a VRS callback plus the string arguments for the request.
 */
package com.velreren.tvapi.vrs.core;

import com.velreren.tvapi.tv2.ITVApiServer;
import com.velreren.tvapi.vrs.IVrsCallback;
import com.velreren.video.api.ApiResult;

/**
 * 一个 VRS 接口
 */
public interface IVrsServer<T extends ApiResult> extends ITVApiServer<T> {
	void call(IVrsCallback<T> callback, String... args);
}
