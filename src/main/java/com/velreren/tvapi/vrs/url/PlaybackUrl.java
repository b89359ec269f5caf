/*
 * Builds the playback-info URL from exactly three caller arguments, each URL-encoded, plus a fixed
 * fourth value, passed to the inherited licence formatter.
 */
package com.velreren.tvapi.vrs.url;

import com.velreren.tvapi.TvApiBase;

import java.util.List;

/**
 * 获取播放信息
 * 
 */
public final class PlaybackUrl extends TvApiBase {
	private String baseUrl = null;

	public PlaybackUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	/**
	 * 创建获取播放信息URL
	 * 
	 * @param args
	 * @return
	 */
	@Override
	public final String build(String... args) {
		if (null != args && args.length == 3) {
			String[] params = new String[4];
			for (int i=0; i<args.length; i++) {
				params[i] = urlEncode(args[i]);
			}
			// The fourth slot is always the constant "1,2,7", whatever the input.
			params[3] = "1,2,7";
			return formatLicenceUrl(baseUrl, params);
		}
		// Any other argument count, including null, returns the parsed template without
		// substitution.
		return tool.parseLicenceUrl(baseUrl);
	}
	
	@Override
	public final List<String> header( ) {
		return null;
	}

}
