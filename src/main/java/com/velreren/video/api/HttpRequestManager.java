/*
 * A single instance runs each sendAsync call on a pooled daemon thread. Callbacks therefore arrive
 * off the caller's thread.
 */
package com.velreren.video.api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步 GET 请求（pingback 发送用）：在后台线程请求 url，2xx 时回调 onSuccess(响应内容)，
 * 否则（含 url 为 null）回调 onException(url, 异常)。
 */
public final class HttpRequestManager {

	private static final HttpRequestManager instance = new HttpRequestManager();

	/**
	 * Daemon threads let the process exit with requests still in flight; the cached pool reuses
	 * idle threads and grows without a bound.
	 */
	private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "HttpRequestManager");
		t.setDaemon(true);
		return t;
	});

	private HttpRequestManager() {
	}

	public static HttpRequestManager getInstance() {
		return instance;
	}

	public void sendAsync(final ErrorCallback callback, final String url) {
		executor.execute(() -> {
			String body;
			try {
				body = get(url);
			} catch (Exception e) {
				// Every exception, including one from a malformed URL, goes to onException, and
				// onSuccess runs only after get has returned a body.
				callback.onException(url, e);
				return;
			}
			callback.onSuccess(body);
		});
	}

	private static String get(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Both timeouts are 10 seconds in milliseconds; a stalled connect or read ends in an
		// exception that is reported through onException.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			int code = conn.getResponseCode();
			// Example: a 304 or 404 becomes an IOException carrying the code and URL, so only a
			// 2xx body is ever read.
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " " + url);
			}
			try (InputStream in = conn.getInputStream()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				return out.toString("UTF-8");
			}
		} finally {
			conn.disconnect();
		}
	}
}
