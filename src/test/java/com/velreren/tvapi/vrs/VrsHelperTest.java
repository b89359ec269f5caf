package com.velreren.tvapi.vrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velreren.stubs.StubServer;
import com.velreren.tvapi.tv2.TVApi;
import com.velreren.tvapi.tv2.TVApiServer;
import com.velreren.tvapi.tv2.TVApiTest;
import com.velreren.tvapi.tv2.TVApiTest.Answer;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.tvapi.tv2.result.ApiResultCode;
import com.velreren.tvapi.vrs.model.M3u8Info;
import com.velreren.tvapi.vrs.model.Theme;
import com.velreren.tvapi.vrs.result.ApiResultM3u8;
import com.velreren.tvapi.vrs.result.ApiResultRecommendListQipu;
import com.velreren.video.api.ApiException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VrsHelperTest {
	private static StubServer server;

	/** An IVrsCallback, as the callers write them. */
	static class VrsAnswer<T> extends Answer<T> implements IVrsCallback<T> {
	}

	@BeforeClass
	public static void setUp() {
		server = TVApiTest.proxyToStub();
		TVApi.getTVApiProperty().setContext(RuntimeEnvironment.getApplication());
	}

	@Test
	public void playCheckThenM3u8GiveTheStreamsWithTheCookieSent() {
		Answer<ApiResultCode> check = new Answer<>();
		TVApi.playCheck.call(check, "20101");
		assertNull(check.error);

		// the album's list vid is its first stream; ask for the vd-4 stream as the downloader does next
		VrsAnswer<ApiResultM3u8> first = new VrsAnswer<>();
		// With vid "unknown", the answer is the vd 2 stream, and its vidl lists all three streams,
		// from which getVid(4) picks the next vid.
		VrsHelper.m3u8FromTvidVid.call(first, "20101", "unknown", "uuid-1", "cookie-1");
		M3u8Info info = first.result.data;
		assertEquals("2", info.vd);
		assertEquals(3, info.vidl.size());
		String vid4 = info.getVid(4);

		VrsAnswer<ApiResultM3u8> m3u8 = new VrsAnswer<>();
		VrsHelper.m3u8FromTvidVid.call(m3u8, "20101", vid4, "uuid-1", "cookie-1");
		assertNull(m3u8.error);
		assertEquals(vid4, m3u8.result.data.vid);
		assertEquals("4", m3u8.result.data.vd);
		// The m3u8 address points back at the stub server as /hls/<vid>/index.m3u8.
		assertEquals(server.url("/hls/" + vid4 + "/index.m3u8"), m3u8.result.data.getM3utx());

		List<StubServer.Request> sent = server.received("/tmts/20101/" + vid4);
		StubServer.Request last = sent.get(sent.size() - 1);
		// The cookie argument goes out as the P00001 cookie header, and the uuid goes out as a
		// query parameter.
		assertEquals("P00001=cookie-1", last.headers.get("cookie"));
		assertEquals("uuid-1", last.param("uuid"));
	}

	@Test
	public void recommendThemesInBothShapesAndThemeInfos() {
		VrsAnswer<ApiResultRecommendListQipu> videos = new VrsAnswer<>();
		// Area "home" with an empty theme gives a video list (to 1). The reverse gives themes (to
		// 2). The album map keeps keys in answer order.
		VrsHelper.recommendThemes.call(videos, "home", "", "2", "1");
		assertEquals(1, videos.result.to);
		assertEquals("[20301, 20101]", videos.result.getAlbumMap().keySet().toString());
		assertEquals("home", videos.result.attribute.area);

		VrsAnswer<ApiResultRecommendListQipu> themes = new VrsAnswer<>();
		VrsHelper.recommendThemes.call(themes, "", "mine", "2", "0");
		assertEquals(2, themes.result.to);
		assertEquals(2, themes.result.themes.size());
		Theme films = themes.result.themes.get(0);
		assertEquals("t1", films.id);
		assertEquals("More Film", films.reason.get(0).name);
		assertEquals(5, films.entities.size());
		// Theme entities point to albums by id, and the album map must hold each one.
		assertTrue(themes.result.getAlbumMap().containsKey(films.entities.get(0).id));

		VrsAnswer<ApiResultRecommendListQipu> infos = new VrsAnswer<>();
		VrsHelper.multiRecommendThemeInfos.call(infos, "t2");
		assertNull(infos.error);
		List<Album> albums = infos.result.getAlbumList();
		assertEquals(3, albums.size());
		assertEquals("30101", albums.get(0).tvQid);
	}

	@Test
	public void unparsableRefusalReachesOnExceptionAsParseError() {
		// the theme list answer is an array; a refusal is no array and cannot be parsed
		VrsAnswer<ApiResultRecommendListQipu> unknown = new VrsAnswer<>();
		// t9 is an id the server does not know.
		VrsHelper.multiRecommendThemeInfos.call(unknown, "t9");
		ApiException e = unknown.error;
		// The raw body is kept as the detail message, so the refusal code can still be read.
		assertEquals(TVApiServer.PARSE_ERROR, e.getCode());
		assertEquals("{\"code\":\"E000001\"}", e.getDetailMessage());
	}
}
