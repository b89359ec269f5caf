/*
 * Endpoint contract: string arguments fill the request, and the typed result reaches the callback.
 */
package com.velreren.tvapi.tv2;

import com.velreren.video.api.ApiResult;
import com.velreren.video.api.IApiCallback;

/**
 * 一个 TV API 接口：按参数请求，结果交给回调
 */
public interface ITVApiServer<T extends ApiResult> {
	void call(IApiCallback<T> callback, String... args);
}
