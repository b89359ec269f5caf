/*
 * Checks UserHelper's two viewing-history calls, one for a logged-in user and one for an anonymous
 * device. Each call is checked for a null error, for the albums it lists, and, for the user call,
 * for the total it reports. Before any test runs, the class routes requests through
 * TVApiTest.proxyToStub, so the expected ids and totals are what that server answers.
 */
package com.velreren.tvapi.vrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.velreren.tvapi.tv2.TVApiTest;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.tvapi.vrs.VrsHelperTest.VrsAnswer;
import com.velreren.tvapi.vrs.result.ApiResultHistoryList;
import com.velreren.tvapi.vrs.result.ApiResultHistoryListForUser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserHelperTest {

	@BeforeClass
	public static void setUp() {
		TVApiTest.proxyToStub();
	}

	/**
	 * Writes each album as tvQid@playTime in list order, so one string comparison checks both
	 * which albums came back and their order; an empty list gives "[]".
	 */
	private static String ids(List<Album> albums) {
		List<String> ids = new ArrayList<>();
		for (Album a : albums) {
			ids.add(a.tvQid + "@" + a.playTime);
		}
		return ids.toString();
	}

	@Test
	public void historyForUserAndForAnonymityGiveAlbumsAndTotals() {
		VrsAnswer<ApiResultHistoryListForUser> user = new VrsAnswer<>();
		UserHelper.historyListForUser.call(user, "1001", "2", "2", "tok1001", "0");
		assertNull(user.error);
		// The total (5) and the album list (two entries) are checked separately, so they need not
		// agree in size.
		assertEquals(5, user.result.data.total);
		assertEquals("[20501@300, 30201@2700]", ids(user.result.getAlbumList()));

		VrsAnswer<ApiResultHistoryList> anon = new VrsAnswer<>();
		UserHelper.historyListForAnonymity.call(anon, "ck-device-1", "50", "0", "1");
		assertNull(anon.error);
		assertEquals("[30201@1800, 20401@45]", ids(anon.result.getAlbumList()));
	}
}
