/*
 * Signs by concatenating the arguments in fixed order with VrsCoreConstants.KEY and hashing
 * through NetworkInfo.md5; a null argument is appended as the text "null".
 */
package com.velreren.tvapi.vrs.core;

import com.velreren.tvapi.feedback.NetworkInfo;

/**
 * VRS 接口签名：参数与 KEY 拼接后取 md5
 */
public final class SignUtils {

	public static String getKeepAliveSign(String uid, String tvId, String time, String agentType) {
		return NetworkInfo.md5(uid + tvId + time + agentType + VrsCoreConstants.KEY);
	}

	public static String getCheckVipSign(String authCookie, String agentType) {
		return NetworkInfo.md5(authCookie + agentType + VrsCoreConstants.KEY);
	}
}
