/*
 * parse stores the first auth-like query value of the URL in authCode before handing the URL to
 * ResultParser, so authCode always reflects the most recent URL passed to parse.
 */
package com.velreren.tvapi.vrs.parser;

import com.velreren.tvapi.tv2.parser.ResultParser;
import com.velreren.video.api.ApiResult;

/**
 * 记录请求 URL 中的鉴权参数（auth/authcookie/P00001），供结果中的地址签名使用
 */
public class ApiResultParser<T extends ApiResult> extends ResultParser<T> {
	protected String authCode = "";

	@Override
	public String parse(String url) {
		authCode = "";
		if (url != null && url.indexOf('?') >= 0) {
			for (String kv : url.substring(url.indexOf('?') + 1).split("&")) {
				String[] kvArr = kv.split("=");
				// A pair counts only if it splits into exactly two parts, so "a=b=c" and a bare
				// key are skipped; any key containing "auth" matches, which already covers
				// "authcookie".
				if (kvArr.length == 2 && (kvArr[0].contains("auth") || kvArr[0].contains("authcookie") || kvArr[0].contains("P00001"))) {
					authCode = kvArr[1];
					break;
				}
			}
		}
		return super.parse(url);
	}

	/** 在地址后追加鉴权参数 */
	protected String signUrl(String authCode, String url) {
		if (url == null || authCode == null || authCode.isEmpty()) {
			return url;
		}
		return url + (url.contains("?") ? "&" : "?") + "auth=" + authCode;
	}
}
