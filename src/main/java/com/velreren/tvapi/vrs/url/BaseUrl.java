/*
 * Shared base for platform URL builders: a static helper UTF-8 encodes each argument and
 * substitutes it with String.format into the template returned by the shared TVApiTool's
 * parseLicenceUrl.
 */
package com.velreren.tvapi.vrs.url;

import com.velreren.video.utils.LogUtils;
import com.velreren.tvapi.tools.TVApiTool;
import com.velreren.tvapi.vrs.PlatformUrlBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 流程API视讯接口基类
 *
 */
public abstract class BaseUrl implements PlatformUrlBuilder {
	protected final static TVApiTool	tvApiTool	= new TVApiTool();

	/**
	 * URL编码，空串或编码失败时返回空串
	 * 
	 * @param str
	 * @return
	 */
	protected static	String urlEncode(String str) {
		// Null input, empty input and encoding failure all yield an empty string, so a format slot
		// never receives null.
		String encode = "";
		if (str == null || str.isEmpty()) {
			return encode;
		}
		try {
			encode = URLEncoder.encode(str, "utf-8");
			return encode;
		} catch (UnsupportedEncodingException e) {
			LogUtils.e("URL Encode", e);
			encode = "";
		}
		return encode;
	}
	
	protected static String formatUrl(String baseUrl, String... args) {
		if (null != args && args.length > 0) {
			for (int i=0; i<args.length; i++) {
				// Encodes in place, so an array passed directly rather than as separate varargs is
				// modified for the caller.
				args[i] = urlEncode(args[i]);
			}
			baseUrl = String.format(tvApiTool.parseLicenceUrl(baseUrl), (Object[])args);
		} else {
			// Without arguments the parsed template is returned unformatted, leaving any
			// placeholders as they are.
			baseUrl = tvApiTool.parseLicenceUrl(baseUrl);
		}
		return baseUrl;
	}
}
