/*
 * Builds signed VRS action URLs, choosing the endpoint by a substring of the base URL: keepalive
 * needs three args and the VIP check needs one. SignUtils makes each signature from those args
 * plus the platform's agent type.
 */
package com.velreren.tvapi.vrs.url;

import com.velreren.tvapi.tv2.TVApi;
import com.velreren.tvapi.type.PlatformType;
import com.velreren.tvapi.vrs.core.SignUtils;

import java.util.List;

/**
 * VRS公共协议URL
 * 
 */
public final class VrsActionUrl extends BaseUrl {
	private String baseUrl = null;

	public VrsActionUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	/**
	 * 创建VRS公共协议URL
	 * 
	 * @param platformType
	 * @param args
	 * @return
	 */
	@Override
	public final String build(PlatformType platformType, String... args) {
		// The agent type goes into both the signature and the URL.
		if (baseUrl.contains("keepalive.action") && null != args && args.length == 3) {
			String sign = SignUtils.getKeepAliveSign(args[0], args[1], args[2], platformType.getAgentType());
			return formatUrl(baseUrl, args[0], platformType.getAgentType(), args[1], args[2], sign);
		} else if (baseUrl.contains("secure_check_vip.action") && null != args && args.length == 1) {
			// The passport device id is appended to the URL but is not passed to the signature.
			String sig = SignUtils.getCheckVipSign(args[0], platformType.getAgentType());
			return formatUrl(baseUrl, args[0], platformType.getAgentType(), sig, TVApi.getTVApiProperty().getPassportDeviceId());
		}
		// Returned when neither endpoint matches or the arg count is wrong.
		return null;
	}
	
	@Override
	public final List<String> header( ) {
		// This URL type adds no request headers.
		return null;
	}
}
