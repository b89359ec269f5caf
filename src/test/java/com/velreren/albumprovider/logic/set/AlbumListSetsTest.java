/*
 * Starts album loads on the hot, newest, play history and favourites sets, then blocks on
 * AlbumAnswer until a callback fires and checks request ids, tvQid order, totals and error codes.
 * Each load gets its own AlbumAnswer, and await turns a missing answer into an AssertionError
 * after 20 seconds. Totals are read only after await returns, once the load has finished.
 */
package com.velreren.albumprovider.logic.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velreren.albumprovider.AlbumAnswer;
import com.velreren.albumprovider.AlbumProviderApi;
import com.velreren.albumprovider.base.IFavouritesAlbumSet;
import com.velreren.albumprovider.base.IPlayHistoryAlbumSet;
import com.velreren.albumprovider.logic.source.AlbumFavoritesSource;
import com.velreren.albumprovider.logic.source.AlbumPlayHistorySource;
import com.velreren.albumprovider.model.Tag;
import com.velreren.tvapi.tv2.TVApiTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Hot, newest, play history and favourites sets against the stand-in's catalogue. */
@RunWith(RobolectricTestRunner.class)
public class AlbumListSetsTest {

	/**
	 * Runs once before any test, so every load in this class depends on this single setup and no
	 * test repeats it.
	 */
	@BeforeClass
	public static void setUp() {
		TVApiTest.proxyToStub();
	}

	@Test
	public void hotAndNewestGiveThePageWithCounts() throws Exception {
		AlbumHotSet hot = new AlbumHotSet("1", "Film", new Tag("1", "Film", "1"));
		AlbumAnswer top = new AlbumAnswer();
		// The answer carries requestId 7 and the first three of five albums, so for this set the
		// first argument works as a request id, not a page number.
		hot.loadDataAsync(7, 3, top);
		top.await();
		assertNull(top.error);
		assertEquals(7, top.requestId);
		assertEquals("[20301, 20101, 20501]", top.ids());
		assertEquals(5, hot.getAlbumCount());
		assertEquals(5, hot.getSearchCount());

		AlbumNewestSet newest = new AlbumNewestSet("1", "Film", new Tag("1", "Film", "1"));
		AlbumAnswer page2 = new AlbumAnswer();
		// Page 2 of size 2 covers the third and fourth of the five albums.
		newest.loadDataAsync(2, 2, page2);
		assertEquals("[20101, 20501]", page2.await().ids());
		assertEquals(2, page2.requestId);
		assertEquals(5, newest.getAlbumCount());

		// a page past the end: the server's E000012 becomes an empty page
		AlbumAnswer page4 = new AlbumAnswer();
		// Page 4 of size 2 would start at the seventh album, past the fifth and last.
		newest.loadDataAsync(4, 2, page4);
		assertNull(page4.await().error);
		assertTrue(page4.albums.isEmpty());

		// any other error code is a failure
		AlbumAnswer unknown = new AlbumAnswer();
		// Tag "9" is expected to make the server answer E000001, which reaches onFailure
		// unchanged.
		new AlbumHotSet("9", "None", new Tag("9", "None", "1")).loadDataAsync(1, 3, unknown);
		assertEquals("E000001", unknown.await().error.getCode());
	}

	@Test
	public void playHistoryLoggedInAndAnonymousWithTotals() throws Exception {
		IPlayHistoryAlbumSet set = (IPlayHistoryAlbumSet) new AlbumPlayHistorySource().getAlbumSet(true, "1001");
		AlbumAnswer user = new AlbumAnswer();
		set.loadDataNewAsync("1001", 2, 2, "tok1001", 0, user);
		assertEquals("[20501, 30201]", user.await().ids());
		assertEquals(5, set.getAlbumCount());

		IPlayHistoryAlbumSet anonSet = (IPlayHistoryAlbumSet) new AlbumPlayHistorySource().getAlbumSet(false, null);
		AlbumAnswer anon = new AlbumAnswer();
		// Only two anonymous records exist, so the reported total is 2 rather than the logged-in
		// 5.
		anonSet.loadNoLoginDataNewAsync("ck-device-1", 50, "0", 1, anon);
		assertEquals("[30201, 20401]", anon.await().ids());
		assertEquals(2, anonSet.getAlbumCount());

		// a wrong token reaches onFailure with the server's code
		AlbumAnswer badToken = new AlbumAnswer();
		new AlbumPlayHistorySet(true).loadDataNewAsync("1001", 1, 2, "tok1002", 0, badToken);
		assertEquals("E000001", badToken.await().error.getCode());
	}

	@Test
	public void playHistoryParamChecksAndDebugFailure() throws Exception {
		IPlayHistoryAlbumSet set = new AlbumPlayHistorySet(true);
		AlbumAnswer badPage = new AlbumAnswer();
		// Page 0 is refused, yet the callback still fires with requestId 0, so a caller waiting on
		// a latch is never left hanging.
		set.loadDataNewAsync("1001", 0, 2, "tok1001", 0, badPage);
		assertEquals(0, badPage.await().requestId);
		assertTrue(badPage.error != null);

		AlbumAnswer first = new AlbumAnswer();
		set.loadDataNewAsync("1001", 1, 2, "tok1001", 0, first);
		first.await();
		// the total is known now (5): page 4 of 2 starts past it
		AlbumAnswer outOfRange = new AlbumAnswer();
		// This check depends on the earlier load having run, since the total of 5 is learned from
		// it.
		set.loadDataNewAsync("1001", 4, 2, "tok1001", 0, outOfRange);
		assertEquals("Data out of range.", outOfRange.await().error.getMessage());

		// The debug flag lives on the shared provider, so the finally block turns it off again to
		// keep it from leaking into other tests.
		AlbumProviderApi.getAlbumProvider().getProperty().setDebugFlag(true);
		try {
			AlbumAnswer debugUser = new AlbumAnswer();
			new AlbumPlayHistorySet(true).loadDataNewAsync("1001", 1, 2, "tok1001", 0, debugUser);
			assertEquals("-50", debugUser.await().error.getHttpCode());
			AlbumAnswer debugAnon = new AlbumAnswer();
			new AlbumPlayHistorySet(false).loadNoLoginDataNewAsync("ck-device-1", 50, "0", 1, debugAnon);
			assertEquals("E000054", debugAnon.await().error.getCode());
		} finally {
			AlbumProviderApi.getAlbumProvider().getProperty().setDebugFlag(false);
		}
	}

	@Test
	public void favouritesLoggedInAndAnonymous() throws Exception {
		IFavouritesAlbumSet set = (IFavouritesAlbumSet) new AlbumFavoritesSource().getAlbumSet(true, "1001");
		AlbumAnswer user = new AlbumAnswer();
		set.loadDataNewAsync("1001", 1, 2, user);
		assertEquals("[20301, 30201]", user.await().ids());
		assertEquals(1, user.requestId);
		assertEquals(3, set.getAlbumCount());

		IFavouritesAlbumSet anonSet = (IFavouritesAlbumSet) new AlbumFavoritesSource().getAlbumSet(false, null);
		AlbumAnswer anon = new AlbumAnswer();
		anonSet.loadNoLoginDataNewAsync("ck-device-1", 1, 20, anon);
		assertEquals("[20501]", anon.await().ids());
		assertEquals(1, anonSet.getAlbumCount());

		AlbumAnswer unknown = new AlbumAnswer();
		// An unknown user id fails with the server's E000001 code instead of returning an empty
		// list.
		new AlbumFavoritesSet(true).loadDataNewAsync("9999", 1, 2, unknown);
		assertEquals("E000001", unknown.await().error.getCode());
	}
}
