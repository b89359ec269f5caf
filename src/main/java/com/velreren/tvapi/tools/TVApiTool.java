package com.velreren.tvapi.tools;

/**
 * 牌照方域名处理：构造的接口 URL 都经过这里
 */
public class TVApiTool {

	/**
	 * 将接口 URL 的厂商域名替换为牌照方域名；未配置牌照方域名时原样返回
	 */
	public String parseLicenceUrl(String url) {
		return url;
	}
}
