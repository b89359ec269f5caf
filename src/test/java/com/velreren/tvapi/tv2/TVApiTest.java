/*
 * Tests the TVApi album list endpoints against the StubServer, reached through the JVM's HTTP
 * proxy settings. Answer is read as soon as call returns, so these calls deliver their callback
 * before returning. PartProviderTest reuses Answer and proxyToStub.
 */
package com.velreren.tvapi.tv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.velreren.stubs.StubServer;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.tvapi.tv2.result.ApiResultAlbumList;
import com.velreren.video.api.ApiException;
import com.velreren.video.api.IApiCallback;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TVApiTest {

	/** What a callback heard: the result or the exception. */
	public static class Answer<T> implements IApiCallback<T> {
		public T result;
		public ApiException error;

		@Override
		public void onSuccess(T apiResult) {
			result = apiResult;
		}

		@Override
		public void onException(ApiException exception) {
			error = exception;
		}
	}

	/** The endpoints' vendor hosts reach the stand-in through the JVM's HTTP proxy settings. */
	public static StubServer proxyToStub() {
		StubServer server = StubServer.get();
		// HttpURLConnection reads these standard properties, so plain HTTP requests to any host go
		// to the local server's port. They must be set before any request is made.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		return server;
	}

	@BeforeClass
	public static void setUp() {
		proxyToStub();
	}

	private static List<String> names(ApiResultAlbumList result) {
		List<String> names = new ArrayList<>();
		for (Album a : result.getAlbumList()) {
			names.add(a.name);
		}
		return names;
	}

	@Test
	public void topListAndNewestListGiveThePageAsked() {
		Answer<ApiResultAlbumList> top = new Answer<>();
		// In both calls the last argument matches the number of albums returned, 3 and then 2,
		// while total stays 5.
		TVApi.topList.call(top, "1", "wee", "3");
		assertNull(top.error);
		assertEquals(5, top.result.total);
		assertEquals("[Paper Kites, A River in Winter, Salt and Stone]", names(top.result).toString());

		Answer<ApiResultAlbumList> newest = new Answer<>();
		TVApi.newestList.call(newest, "1", "2", "2");
		assertNull(newest.error);
		assertEquals(5, newest.result.total);
		assertEquals("[A River in Winter, Salt and Stone]", names(newest.result).toString());
		assertEquals(1, newest.result.getAlbumList().get(0).chnId);
	}

	@Test
	public void serverCodesReachOnException() {
		Answer<ApiResultAlbumList> wrong = new Answer<>();
		// With "99" as the first argument, the server replies HTTP 200 with code E000001. The
		// reply arrives through onException, and the result stays null.
		TVApi.topList.call(wrong, "99", "wee", "3");
		assertNull(wrong.result);
		assertEquals("E000001", wrong.error.getCode());
		assertEquals("200", wrong.error.getHttpCode());
	}
}
