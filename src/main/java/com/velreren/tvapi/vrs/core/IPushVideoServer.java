package com.velreren.tvapi.vrs.core;

import com.velreren.video.api.ApiResult;

/**
 * 推送视频接口
 */
public interface IPushVideoServer<T extends ApiResult> extends IVrsServer<T> {
}
