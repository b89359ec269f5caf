package com.velreren.speedrunner.speedrunner.partprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velreren.speedrunner.speedrunner.PartCallback;
import com.velreren.stubs.StubServer;
import com.velreren.tvapi.tv2.TVApi;
import com.velreren.tvapi.tv2.TVApiTest;
import com.velreren.tvapi.tv2.TVApiTest.Answer;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.tvapi.tv2.result.ApiResultAlbumList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PartProviderTest {

	private static StubServer server;

	/** What the part callback heard (the requester calls back before it returns). */
	private static final class Heard implements PartCallback {
		int successes;
		Exception failure;

		@Override
		public void onSuccess() {
			successes++;
		}

		@Override
		public void onFailure(Exception e) {
			failure = e;
		}
	}

	@BeforeClass
	public static void setUp() {
		// proxyToStub sends the API's HTTP hosts through the stub server, so the part list request
		// below is answered and recorded there.
		server = TVApiTest.proxyToStub();
	}

	/** Two albums of a channel as the app has them (album id, video id). */
	private static List<Album> albums() {
		// Channel 1, page 1, two per page, which gives the two albums the tests pair below.
		Answer<ApiResultAlbumList> list = new Answer<>();
		TVApi.newestList.call(list, "1", "1", "2");
		return list.result.getAlbumList();
	}

	/** The album's video: the /vp/ part list, asked with a signed vps/vpc, has an f4v part. */
	@Test
	public void pickOnePartOfAnAlbumVideo() {
		Album album = albums().get(0);
		Heard heard = new Heard();
		// The callback runs before pickOnePart returns, so the counters can be checked right
		// after.
		new PartProvider().pickOnePart(album.qpId, album.vid, heard);
		assertNull(heard.failure);
		assertEquals(1, heard.successes);
		List<StubServer.Request> asked = server.received("/vp/" + album.qpId + "/" + album.vid + "/");
		StubServer.Request last = asked.get(asked.size() - 1);
		// Only the shape is checked: vps is tv followed by 14 digits, and vpc is 32 characters
		// long.
		assertTrue(last.param("vps").matches("tv\\d{14}"));
		assertEquals(32, last.param("vpc").length());
	}

	/** A video of another album: the server's refusal reaches onFailure. */
	@Test
	public void wrongVideoFails() {
		List<Album> albums = albums();
		Heard other = new Heard();
		// The first album's qpId paired with the second album's vid is a combination the server
		// refuses.
		new PartProvider().pickOnePart(albums.get(0).qpId, albums.get(1).vid, other);
		assertEquals(0, other.successes);
		assertNotNull(other.failure);
	}
}
