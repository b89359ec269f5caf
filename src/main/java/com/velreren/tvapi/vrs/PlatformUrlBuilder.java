/*
 * Contract for building a request URL from a platform plus string arguments, and for its header
 * list.
 */
package com.velreren.tvapi.vrs;

import com.velreren.tvapi.type.PlatformType;

import java.util.List;

/**
 * 按平台创建接口 URL 与请求头
 */
public interface PlatformUrlBuilder {
	String build(PlatformType platformType, String... args);

	List<String> header();
}
