package com.velreren.tvapi.vrs;

/**
 * 按平台生成 URL 的 VRS 接口
 */
public interface VrsApi extends PlatformUrlBuilder {
}
