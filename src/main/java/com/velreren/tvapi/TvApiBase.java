/*
 * Base for API URL builders, holding one shared static TVApiTool. formatLicenceUrl passes the
 * template through that tool. It fills in each parameter only after URL-encoding it with
 * urlEncode, which turns null or empty input into "".
 */
package com.velreren.tvapi;

import com.velreren.video.utils.LogUtils;
import com.velreren.tvapi.tools.TVApiTool;
import com.velreren.video.api.UrlBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public abstract class TvApiBase implements UrlBuilder {
	
	protected static TVApiTool tool = new TVApiTool();

	protected static String formatLicenceUrl(String url, String... params){
		if(params!=null&&params.length>0){
			// Encodes in place: a caller that passes an explicit array gets it back with its
			// elements replaced.
			for(int i=0;i<params.length;i++)
				params[i]=urlEncode(params[i]);
			// The cast spreads the values as separate format arguments instead of passing the
			// whole array as one.
			return String.format(tool.parseLicenceUrl(url), (Object[]) params);
		}else
			return tool.parseLicenceUrl(url);		
	}
	
	protected static String urlEncode(String str) {
		if(str!=null&&!str.isEmpty())
			try {
				// Encodes form-style, so "a b" becomes "a+b".
				return URLEncoder.encode(str, "utf-8");
			} catch (UnsupportedEncodingException e) {
				LogUtils.e("URL Encode", e);
				return "";
			}
		return "";
	}
}
