/*
 * Gives every caller the same stateless Requester. Each request creates an ApiClient for its tag
 * through TVApiFactory and adapts ApiCallback results to the caller's StringCallback. On success
 * the status code and call timings are dropped, and on failure only the exception and code are
 * passed on.
 */
package com.velreren.video.api;

import com.velreren.video.api.request.ApiCallback;
import com.velreren.video.api.request.ApiClient;
import com.velreren.video.api.request.TVApiFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Hands out the {@link ApiRequester}; requests run on the caller's thread and
 * call back before they return.
 */
public final class ApiRequesterFactory {
	private static final ApiRequester requester = new Requester();

	public static ApiRequester get() {
		return requester;
	}

	public static ApiRequester getRequester() {
		return get();
	}

	private static final class Requester implements ApiRequester {
		@Override
		public void fetch(String url, StringCallback callback, String tag) {
			send(url, null, callback, tag);
		}

		@Override
		public void post(String url, StringCallback callback, String tag) {
			// An empty body instead of null sends the request down the JSON path, which
			// ApiClientImpl turns into a POST.
			send(url, "", callback, tag);
		}

		@Override
		public void fetchWithParams(String url, StringCallback callback, StringUtils params, String tag) {
			StringBuilder query = new StringBuilder();
			if (params != null) {
				for (String entry : params.getEntries()) {
					// Each entry is split at its first colon into key and value, and both are
					// URL-encoded; for example "a:b:c" becomes "a=b%3Ac". Entries must contain a
					// colon, because otherwise indexOf returns -1 and substring throws.
					int i = entry.indexOf(':');
					query.append(query.length() == 0 ? "" : "&").append(encode(entry.substring(0, i)))
							.append('=').append(encode(entry.substring(i + 1)));
				}
			}
			if (query.length() > 0) {
				// The query is joined with "?" or "&" depending on whether the URL already has a
				// "?", and nothing is appended when params is null or has no entries.
				url = url + (url.indexOf('?') < 0 ? "?" : "&") + query;
			}
			fetch(url, callback, tag);
		}

		private static String encode(String s) {
			try {
				// UTF-8 is always supported by the platform, so the catch exists only because the
				// exception is checked.
				return URLEncoder.encode(s, "utf-8");
			} catch (UnsupportedEncodingException e) {
				return s;
			}
		}

		private static void send(String url, String json, final StringCallback callback, final String tag) {
			ApiClient client = TVApiFactory.createClient(tag);
			// onHeader and onCalling return their inputs unchanged, so no headers are added and
			// the URL is requested as given.
			ApiCallback cb = new ApiCallback() {
				@Override
				public List<String> onHeader(List<String> headers) {
					return headers;
				}

				@Override
				public String onCalling(String url) {
					return url;
				}

				@Override
				public void onException(Exception exception, String http, String exceptionData, List<Integer> callStack) {
					callback.onException(exception, http);
				}

				@Override
				public void onSuccess(String success, String http, List<Integer> callStack) {
					callback.onSuccess(success);
				}
			};
			if (json == null) {
				client.request(url, null, cb, false);
			} else {
				client.request(url, null, cb, false, json);
			}
		}
	}
}
