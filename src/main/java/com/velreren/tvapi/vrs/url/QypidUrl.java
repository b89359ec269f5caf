/*
 * Formats the URL through the inherited licence formatter with the caller's arguments, then
 * appends a fixed qypid query parameter.
 */
package com.velreren.tvapi.vrs.url;

import com.velreren.tvapi.TvApiBase;

import java.util.List;

/**
 * qypid获取URL
 * 
 */
public final class QypidUrl extends TvApiBase {
	private String baseUrl = null;

	public QypidUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	/**
	 * 创建qypid获取URL
	 * 
	 * @param args
	 * @return
	 */
	@Override
	public final String build(String... args) {
		String url = formatLicenceUrl(baseUrl, args);
		// Uses "&" when a query string already exists, otherwise starts one with "?".
		if (null != url && url.contains("?")) {
			url += "&qypid=-1_5201";
		} else {
			url += "?qypid=-1_5201";
		}
		return url;
	}
	
	@Override
	public final List<String> header( ) {
		return null;
	}

}
