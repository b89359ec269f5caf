/*
 * Feeds fixed JSON bodies to each vrs parser and checks the ApiResult fields they fill, then
 * checks AuthRetryParser against tokens from the server's login action. Setup routes requests
 * through TVApiTest.proxyToStub and points the user-info and logout URL templates at the same
 * server. That way the passport calls AuthRetryParser makes can be counted with server.received.
 * Parsers are used in two steps on one instance. parse(url) sees the request URL first, and
 * parse(body, class) then builds the result, as the live m3u8 case shows by signing stream URLs
 * with the token from the earlier URL.
 */
package com.velreren.tvapi.vrs.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velreren.stubs.StubServer;
import com.velreren.tvapi.tv2.TVApiTest;
import com.velreren.tvapi.vrs.core.VrsCoreConstants;
import com.velreren.tvapi.vrs.result.ApiResultAreaList;
import com.velreren.tvapi.vrs.result.ApiResultDailyLabels;
import com.velreren.tvapi.vrs.result.ApiResultLiveM3u8;
import com.velreren.tvapi.vrs.result.ApiResultMap;
import com.velreren.tvapi.vrs.result.ApiResultMultiChannelLabels;
import com.velreren.tvapi.vrs.result.ApiResultProgramListCarousel;
import com.velreren.tvapi.vrs.result.ApiResultRecommendListQipu;
import com.velreren.tvapi.vrs.result.ApiResultViewership;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

	/**
	 * Set once in proxy() and read by both tests to build URLs and count the requests received.
	 */
	private static StubServer server;

	@BeforeClass
	public static void proxy() {
		server = TVApiTest.proxyToStub();
		// Both templates take authcookie and device_id through %s; these are static fields, so the
		// new values hold for every later user of VrsCoreConstants in this JVM.
		VrsCoreConstants.USER_INFO_URL = server.url("/apis/user/info.action?authcookie=%s&device_id=%s");
		VrsCoreConstants.LOGOUT_URL = server.url("/apis/user/logout.action?authcookie=%s&device_id=%s");
	}

	/** Each vrs parser turns its JSON body into its ApiResult. */
	@Test
	public void parsersFillTheirResults() {
		// Two empty objects still give two provinces: entries are counted, not checked for
		// content.
		ApiResultAreaList areas = new AreaListParser<ApiResultAreaList>().parse("[{},{}]", ApiResultAreaList.class);
		assertEquals(2, areas.provinceList.size());

		ApiResultDailyLabels labels = new DailyLabelsParser<ApiResultDailyLabels>()
				.parse("[{\"id\":3,\"name\":\"news\",\"channelId\":\"1\"}]", ApiResultDailyLabels.class);
		assertEquals(3, labels.labels.get(0).id);
		assertEquals("news", labels.labels.get(0).name);

		// 5000000000 is beyond int range, so reading it back from dataLong shows values are kept
		// as Long.
		ApiResultMap map = new LongMapParser<ApiResultMap>().parse("{\"a\":1,\"b\":5000000000}", ApiResultMap.class);
		assertEquals(Long.valueOf(5000000000L), map.dataLong.get("b"));

		ApiResultMultiChannelLabels multi = new MultiChannelLabelsParser<ApiResultMultiChannelLabels>()
				.parse("{\"code\":\"A00000\",\"data\":{\"9\":{\"data\":{}},\"2\":{}}}", ApiResultMultiChannelLabels.class);
		assertEquals("A00000", multi.code);
		// Keys keep their order in the JSON, 9 before 2, not numeric order.
		assertEquals("[9, 2]", new ArrayList<>(multi.data.keySet()).toString());
		// An entry whose inner data object is empty still yields non-null channel labels.
		assertNotNull(multi.data.get("9").getChannelLabels());

		ApiResultProgramListCarousel carousel = new ProgramCarouselParser<ApiResultProgramListCarousel>()
				.parse("{\"code\":\"A00000\",\"programs\":{\"c2\":[{},{}],\"c1\":[{}]}}", ApiResultProgramListCarousel.class);
		assertEquals("A00000", carousel.code);
		// As with the channel map, program keys keep JSON order, and c2 holds its two programs.
		assertEquals("[c2, c1]", new ArrayList<>(carousel.programMap.keySet()).toString());
		assertEquals(2, carousel.programMap.get("c2").size());

		ApiResultRecommendListQipu recommend = new RecommendListParser<ApiResultRecommendListQipu>()
				.parse("[{\"tvQid\":\"11\",\"name\":\"A\"},{\"tvQid\":\"12\",\"isSeries\":1}]", ApiResultRecommendListQipu.class);
		assertEquals("11", recommend.getAlbumList().get(0).tvQid);
		assertTrue(recommend.getAlbumList().get(1).isSeries());

		ViewershipParser<ApiResultViewership> viewership = new ViewershipParser<>();
		assertEquals("7", viewership.parse("[{\"c1\":\"7\"}]", ApiResultViewership.class).data.get(0).get("c1"));
		// An empty array gives null rather than an empty result.
		assertNull(viewership.parse("[]", ApiResultViewership.class));

		// live m3u8: stream urls signed with the auth token of the request url
		LiveM3u8Parser<ApiResultLiveM3u8> live = new LiveM3u8Parser<>();
		// parse(url) returns the URL as given; this instance must see it before the body so that
		// tok9 is known when the streams are signed.
		assertEquals("http://live.velreren.com/m?id=1&authcookie=tok9", live.parse("http://live.velreren.com/m?id=1&authcookie=tok9"));
		ApiResultLiveM3u8 m3u8 = live.parse("{\"code\":\"A00000\",\"data\":{\"id\":\"1\",\"streams\":"
				+ "[{\"url\":\"http://s/a.m3u8\"},{\"url\":\"http://s/b.m3u8?x=1\"}]}}", ApiResultLiveM3u8.class);
		// auth is joined with ? when the stream URL has no query and with & when it already has
		// one.
		assertEquals("http://s/a.m3u8?auth=tok9", m3u8.data.streams.get(0).url);
		assertEquals("http://s/b.m3u8?x=1&auth=tok9", m3u8.data.streams.get(1).url);
	}

	/** A token of this device passes; a token whose user changed is logged out and the request cancelled. */
	@Test
	public void authRetryLogsOutAChangedUser() throws Exception {
		// An empty device id gives a token for this device, unlike the other-box token below.
		String mine = login("");
		AuthRetryParser<ApiResultMap> parser = new AuthRetryParser<>();
		String url = "http://itv.velreren.com/api/play?id=1&authcookie=" + mine;
		// A valid token lets the URL through unchanged and leaves A00000 in authCode.
		assertEquals(url, parser.parse(url));
		assertTrue(parser.getAuthValid());
		assertEquals("A00000", parser.authCode);

		String other = login("other-box");
		AuthRetryParser<ApiResultMap> changed = new AuthRetryParser<>();
		// null from parse(url) cancels the request, and exactly one logout must carry the changed
		// user's token.
		assertNull(changed.parse("http://itv.velreren.com/api/play?id=1&authcookie=" + other));
		assertFalse(changed.getAuthValid());
		assertEquals(1, server.received("/apis/user/logout.action").stream()
				.filter(r -> other.equals(r.param("authcookie"))).count());
		// no token in the url: passed on without asking the passport
		int asked = server.received("/apis/user/info.action").size();
		// Counting info.action requests before and after shows that a URL without authcookie never
		// reaches the passport.
		assertEquals("http://itv.velreren.com/api/list?page=1", new AuthRetryParser<ApiResultMap>().parse("http://itv.velreren.com/api/list?page=1"));
		assertEquals(asked, server.received("/apis/user/info.action").size());
	}

	/**
	 * Calls the login action with the given device id and returns data.authcookie from its JSON
	 * answer.
	 */
	private static String login(String device) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.url("/apis/user/login.action?device_id=" + device)).openConnection();
		try (InputStream in = c.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data").getString("authcookie");
		}
	}
}
