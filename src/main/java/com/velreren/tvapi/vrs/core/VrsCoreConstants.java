package com.velreren.tvapi.vrs.core;

/**
 * VRS 公共常量
 */
public final class VrsCoreConstants {

	// VRS 签名密钥
	public static final String KEY = "d5fb4bd9d50c4be6";

	// passport 用户信息，参数：authcookie, device_id
	public static String USER_INFO_URL = "https://passport.velreren.com/apis/user/info.action?authcookie=%s&device_id=%s";

	// passport 退出登录，参数：authcookie, device_id
	public static String LOGOUT_URL = "https://passport.velreren.com/apis/user/logout.action?authcookie=%s&device_id=%s";
}
