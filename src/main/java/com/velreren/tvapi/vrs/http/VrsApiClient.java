/*
 * An HttpApi over VrsClient that reads the current platform from the TVApi property on each build
 * call and passes it on.
 */
package com.velreren.tvapi.vrs.http;

import com.velreren.tvapi.tv2.TVApi;
import com.velreren.video.api.HttpApi;

/**
 * VRS 接口地址，平台取 TVApi 属性中的当前平台
 */
public class VrsApiClient extends VrsClient implements HttpApi {

	public VrsApiClient(String metaId) {
		super(metaId);
	}

	@Override
	public String build(String... args) {
		return build(TVApi.getTVApiProperty().getPlatform(), args);
	}
}
