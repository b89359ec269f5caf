package com.velreren.tvapi.vrs;

import com.velreren.video.api.IApiCallback;

/**
 * VRS 接口回调（与 IApiCallback 相同）
 */
public interface IVrsCallback<T> extends IApiCallback<T> {
}
