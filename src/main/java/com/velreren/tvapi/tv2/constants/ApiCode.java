package com.velreren.tvapi.tv2.constants;

/**
 * 接口返回码
 */
public final class ApiCode {

	// 用户信息已变更（需重新登录）
	public static final String USER_INFO_CHANGED = "P00108";

	// 用户 IP 异常
	public static final String ERROR_USER_IP = "P00110";
}
