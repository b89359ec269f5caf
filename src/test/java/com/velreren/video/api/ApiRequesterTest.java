/*
 * Sends requests through the string requesters and the TVApiFactory clients to the StubServer's
 * echo and status paths. It checks what reaches the server and what reaches the callbacks. The
 * echo path answers with a JSON view of the request: path, method, params, headers and body. The
 * tests parse that view to see how URLs, parameters, headers and POST bodies were sent. Each call
 * here has answered by the time it returns, so the tests read callback fields straight after the
 * call without waiting.
 */
package com.velreren.video.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velreren.stubs.StubServer;
import com.velreren.video.api.request.ApiCallback;
import com.velreren.video.api.request.TVApiFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApiRequesterTest {
	/**
	 * One shared server; url() builds addresses on it for every request in these tests.
	 */
	private final StubServer server = StubServer.get();

	/** What a StringCallback got; the requester answers before it returns. */
	static final class Answer implements StringCallback {
		/**
		 * On success only body is set, on failure only error and code; all stay null until the
		 * requester answers.
		 */
		String body;
		Exception error;
		String code;

		@Override
		public void onSuccess(String response) {
			body = response;
		}

		@Override
		public void onException(Exception e, String tag) {
			error = e;
			code = tag;
		}
	}

	/** What an ApiCallback got. */
	static class Result implements ApiCallback {
		String body, http, errorData;
		Exception error;
		/**
		 * Filled from callStack on both paths; one plain request gives one entry, as the POST case
		 * checks.
		 */
		List<Integer> times;

		@Override
		public List<String> onHeader(List<String> headers) {
			return headers;
		}

		@Override
		public String onCalling(String url) {
			// Returning the URL unchanged sends it as is; subclasses below alter it or return null
			// to cancel.
			return url;
		}

		@Override
		public void onException(Exception e, String http, String data, List<Integer> callStack) {
			error = e;
			this.http = http;
			errorData = data;
			times = callStack;
		}

		@Override
		public void onSuccess(String success, String http, List<Integer> callStack) {
			body = success;
			this.http = http;
			times = callStack;
		}
	}

	@Test
	public void requestsReachTheServerWithUrlParamsAndHeaders() {
		StringUtils p = new StringUtils();
		p.addEntry("vps", "tv123");
		p.addEntry("vpc", "abc");
		Answer fetched = new Answer();
		// The StringUtils entries vps and vpc arrive as query parameters of the echoed request.
		ApiRequesterFactory.get().fetchWithParams(server.url("/api/echo/vp/1/2/"), fetched, p, "f4v");
		JSONObject echo = JSON.parseObject(fetched.body);
		assertEquals("/api/echo/vp/1/2/", echo.getString("path"));
		assertEquals("tv123", echo.getJSONObject("params").getString("vps"));
		assertEquals("abc", echo.getJSONObject("params").getString("vpc"));

		Answer posted = new Answer();
		// post keeps the URL's query, so authcookie is read back as a parameter of a POST.
		ApiRequesterFactory.getRequester().post(server.url("/api/echo/userinfo?authcookie=t1"), posted, "userinfo");
		echo = JSON.parseObject(posted.body);
		assertEquals("POST", echo.getString("method"));
		assertEquals("t1", echo.getJSONObject("params").getString("authcookie"));

		Result result = new Result() {
			@Override
			public String onCalling(String url) {
				// Appending &sign=s1 shows that the URL onCalling returns is the one actually
				// sent.
				return url + "&sign=s1";
			}
		};
		TVApiFactory.createClient("tag").request(server.url("/api/echo/list?page=2"),
				new ArrayList<String>(Arrays.asList("qyid:dev1", "apkVer:5.1")), result, false, "{\"a\":1}");
		echo = JSON.parseObject(result.body);
		assertEquals("200", result.http);
		assertEquals(1, result.times.size());
		assertEquals("POST", echo.getString("method"));
		assertEquals("{\"a\":1}", echo.getString("body"));
		assertEquals("2", echo.getJSONObject("params").getString("page"));
		assertEquals("s1", echo.getJSONObject("params").getString("sign"));
		assertEquals("dev1", echo.getJSONObject("headers").getString("qyid"));
		assertEquals("5.1", echo.getJSONObject("headers").getString("apkver"));

		Result get = new Result();
		// With no body argument the client sends a GET.
		TVApiFactory.getDefaultClient().request(server.url("/api/echo/get"), null, get, false);
		assertEquals("GET", JSON.parseObject(get.body).getString("method"));
	}

	@Test
	public void errorsReachTheCallback() {
		Result status = new Result();
		// A 503 comes back through onException: the status as http and inside the ApiException,
		// and the answer text containing E503 as data.
		TVApiFactory.createClientWithFlag("tag").request(server.url("/api/status/503"), null, status, false);
		assertNull(status.body);
		assertEquals("503", status.http);
		assertEquals("503", ((ApiException) status.error).getHttpCode());
		assertTrue(status.errorData.contains("E503"));

		Answer missing = new Answer();
		// The string requester reports a 404 through onException with the status as its tag.
		ApiRequesterFactory.get().fetch(server.url("/api/status/404"), missing, "t");
		assertNull(missing.body);
		assertEquals("404", missing.code);

		Answer unreachable = new Answer();
		// Nothing listens on port 1 of localhost, so the connection fails and the callback gets an
		// IOException.
		ApiRequesterFactory.get().fetch("http://127.0.0.1:1/api", unreachable, "t");
		assertTrue(unreachable.error instanceof IOException);

		// onCalling answering null cancels the request: nothing is sent, nothing called back
		int before = server.received("/api/echo/cancelled").size();
		Result cancelled = new Result() {
			@Override
			public String onCalling(String url) {
				return null;
			}
		};
		TVApiFactory.getDefaultClient().request(server.url("/api/echo/cancelled"), null, cancelled, false);
		assertEquals(before, server.received("/api/echo/cancelled").size());
		// http stays null because neither onSuccess nor onException ran.
		assertNull(cancelled.http);
	}

	@Test
	public void isAnyEmptyIsTrueWhenOneValueIsEmpty() {
		// An empty string and null both count as empty; two non-empty values give false.
		assertTrue(StringUtils.isAnyEmpty("a", ""));
		assertTrue(StringUtils.isAnyEmpty(null, "b"));
		assertFalse(StringUtils.isAnyEmpty("a", "b"));
	}
}
