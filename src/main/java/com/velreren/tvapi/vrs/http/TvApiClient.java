/*
 * An HttpApi whose URLs come from one AuthIdUrl built from metaId at construction and whose
 * headers come from NetworkInfo on every call.
 */
package com.velreren.tvapi.vrs.http;

import com.velreren.tvapi.feedback.NetworkInfo;
import com.velreren.tvapi.vrs.url.AuthIdUrl;
import com.velreren.video.api.HttpApi;

import java.util.List;

/**
 * TV API 接口地址：参数后追加版本号与 authId，请求头带设备信息与 apiKey
 */
public class TvApiClient implements HttpApi {
	private final AuthIdUrl url;

	public TvApiClient(String metaId) {
		url = new AuthIdUrl(metaId);
	}

	@Override
	public String build(String... args) {
		return url.build(args);
	}

	@Override
	public List<String> header() {
		return NetworkInfo.buildDeviceInfoWithApiKey();
	}
}
