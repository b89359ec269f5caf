/*
 * Declares three request methods, each reporting through a StringCallback and carrying a
 * caller-supplied tag.
 */
package com.velreren.video.api;

public interface ApiRequester {
	void fetch(String url, StringCallback callback, String tag);
	void post(String url, StringCallback callback, String tag);
	void fetchWithParams(String url, StringCallback callback, StringUtils params, String tag);	
}
