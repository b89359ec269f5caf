/*
 * Builds a request URL from a base template and the caller's arguments, appending values read from
 * the global TVApi property before handing everything to the inherited licence formatter. Both
 * append flags are set true in the constructor and nothing in this class changes them, so with
 * arguments the version and then the auth id follow them.
 */
package com.velreren.tvapi.vrs.url;

import com.velreren.tvapi.TvApiBase;
import com.velreren.tvapi.tv2.TVApi;

import java.util.List;

public final class AuthIdUrl extends TvApiBase {
	private String baseUrl = null;
	private boolean appendVersion;
	private boolean appendAuthId;

	public AuthIdUrl(String baseUrl) {
		this.baseUrl = baseUrl;
		appendVersion = true;
		appendAuthId = true;
	}

	/**
	 * 创建URL，参数后追加版本号与authId
	 * 
	 * @param args
	 * @return
	 */
	@Override
	public final String build(String... args) {
		if (null != args && args.length > 0) {
			int param_len = args.length;
			if (this.appendAuthId) {
				param_len++;
			}
			if (this.appendVersion) {
				param_len++;
			}
			String[] strings = new String[param_len];
			for (int i = 0; i < args.length; i++) {
				strings[i] = args[i];
			}
			// The difference counts enabled flags: 1 appends only the auth id, 2 appends version
			// then auth id, e.g. three args give a five-slot array with version at index 3 and
			// auth id at index 4.
			if ((param_len - args.length) == 1) {
				strings[args.length] = TVApi.getTVApiProperty().getAuthId();
			} else if ((param_len - args.length) == 2) {
				strings[args.length] = TVApi.getTVApiProperty().getVersion();
				strings[args.length + 1] = TVApi.getTVApiProperty().getAuthId();
			}
			return formatLicenceUrl(baseUrl, strings);
		}
		// Null or empty args ignore the flags and pass the auth id as the only argument.
		return formatLicenceUrl(baseUrl, TVApi.getTVApiProperty().getAuthId());
	}

	@Override
	public final List<String> header() {
		return null;
	}
}
