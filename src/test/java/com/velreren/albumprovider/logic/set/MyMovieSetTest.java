/*
 * Drives MyMovieSet against a stub server that is started once for the class. The requests of
 * every test pile up on that server, and lastInit reads the newest one to see which init value a
 * load sent. Each load hands in an Answer that keeps either the map of album lists by key or the
 * ApiException. The assertions follow loadDataAsync directly, so the test counts on the callback
 * having run before the call returns. The first test goes from themes to the albums of a chosen
 * theme on one set, then checks an ex page and a refused call; the other tests check failure
 * messages and the init flag.
 */
package com.velreren.albumprovider.logic.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.velreren.albumprovider.base.IAlbumSetCallback;
import com.velreren.albumprovider.model.Tag;
import com.velreren.stubs.StubServer;
import com.velreren.tvapi.tv2.TVApiTest;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.video.api.ApiException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** "My movie" recommendations: themes as tags with their albums, then the albums of chosen themes. */
@RunWith(RobolectricTestRunner.class)
public class MyMovieSetTest {
	private static StubServer server;

	/**
	 * Keeps whatever the last callback delivered and ignores the request id; after a failure, data
	 * stays null.
	 */
	static class Answer implements IAlbumSetCallback {
		Map<String, List<Album>> data;
		ApiException error;

		@Override
		public void onSuccess(int requestId, Map<String, List<Album>> data) {
			this.data = data;
		}

		@Override
		public void onFailure(int requestId, ApiException e) {
			error = e;
		}

		/**
		 * Collects the tvQid of each album under the key and prints them as "[a, b]"; a missing
		 * key or a failed load leaves null to iterate, which throws NullPointerException.
		 */
		String ids(String key) {
			List<String> ids = new ArrayList<>();
			for (Album a : data.get(key)) {
				ids.add(a.tvQid);
			}
			return ids.toString();
		}
	}

	@BeforeClass
	public static void setUp() {
		server = TVApiTest.proxyToStub();
	}

	/**
	 * Takes the most recent request to the recommend path; with none recorded, get(-1) throws.
	 */
	private static String lastInit() {
		List<StubServer.Request> sent = server.received("/apis/qipu/recommend");
		return sent.get(sent.size() - 1).param("init");
	}

	@Test
	public void themesWithoutIdsThenAlbumsOfThemeIds() {
		MyMovieSet set = new MyMovieSet("portrait");
		Answer themes = new Answer();
		// An empty first argument and no chosen theme ask for the themes, and this first load of
		// "mine" sends init "0".
		set.loadDataAsync("", "mine", null, 2, null, themes);
		assertNull(themes.error);
		assertEquals("0", lastInit());
		assertEquals("[t1, t2]", themes.data.keySet().toString());
		assertEquals("[20101, 20201, 20301, 20401, 20501]", themes.ids("t1"));
		assertEquals("9.1", themes.data.get("t1").get(2).score);
		// Two, the same as the two theme keys, not the five albums under t1.
		assertEquals(2, set.getAlbumCount());
		Tag series = set.getTagList().get(1);
		assertEquals("t2", series.getID());
		assertEquals("-113", series.getType());
		assertEquals("1", series.getReasonType());
		assertEquals("[More Series]", series.getReasons().toString());
		assertEquals("[30101, 30201, 30301]", series.getAlbumIds().toString());
		assertEquals("8.7", series.getAlbumInfo("30201").iscore);

		// the albums of theme t2, grouped by the tags asked, stamped with the recommendation's attribute
		Answer chosen = new Answer();
		// "t2" picks the theme and "t1,t2" names the answer's keys, so t1 comes back present but
		// empty.
		set.loadDataAsync("", "mine", "t2", 3, "t1,t2", chosen);
		assertEquals("[]", chosen.ids("t1"));
		assertEquals("[30101, 30201, 30301]", chosen.ids("t2"));
		Album first = chosen.data.get("t2").get(0);
		assertEquals("mine", first.area);
		assertEquals("init0", first.bkt);
		assertEquals(true, first.eventId.startsWith("ev"));

		// an ex page answers one list of videos
		Answer ex = new Answer();
		// A non-empty first argument with an empty second gives a single list under the key
		// "-112".
		new MyMovieSet("portrait").loadDataAsync("home", "", null, 2, null, ex);
		assertEquals("[20301, 20101]", ex.ids("-112"));

		Answer refused = new Answer();
		new MyMovieSet("portrait").loadDataAsync("", "", null, 2, null, refused);
		assertEquals("E000001", refused.error.getCode());
	}

	@Test
	public void themesPageWithoutThemesOrAnUnknownPageKindFails() {
		Answer bare = new Answer();
		new MyMovieSet("portrait").loadDataAsync("", "bare", null, 2, null, bare);
		assertEquals("data is null!", bare.error.getMessage());
		Answer live = new Answer();
		new MyMovieSet("portrait").loadDataAsync("", "live", null, 2, null, live);
		assertEquals("unknown type: 3", live.error.getMessage());
	}

	@Test
	public void anonymousInitFlagFollowsTheVisitCounts() {
		MyMovieSet set = new MyMovieSet("portrait", true);
		set.setInitFlagForAnonymous(false);
		// With the flag off, the first load of this page sends init "1"; after two setInitCount
		// calls for the page, the next load sends "0".
		set.loadDataAsync("", "anon-page", null, 1, null, new Answer());
		assertEquals("1", lastInit());
		set.setInitCount("", "anon-page");
		set.setInitCount("", "anon-page");
		set.loadDataAsync("", "anon-page", null, 1, null, new Answer());
		assertEquals("0", lastInit());

		// An ex page sends an empty init; with the flag turned on, a page not seen before sends
		// "0".
		set.loadDataAsync("anon-ex", "", null, 1, null, new Answer());
		assertEquals("", lastInit());
		set.setInitFlagForAnonymous(true);
		set.loadDataAsync("", "anon-page-2", null, 1, null, new Answer());
		assertEquals("0", lastInit());
		// Puts the flag back to false, the value this test started from.
		set.setInitFlagForAnonymous(false);
	}
}
