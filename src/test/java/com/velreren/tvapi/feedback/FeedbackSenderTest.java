/*
 * Tests FeedbackSender.send end to end against a local StubServer. It fetches a ticket, then
 * downloads a speed-test file chosen by the feedback's f4v flag, then posts a gzipped JSON form
 * and passes the returned id to IFeedbackCallback. The refusal test points one TVApiConfig URL at
 * a missing page and restores it in a finally block, so later sends see the working URLs.
 */
package com.velreren.tvapi.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velreren.report.upload.feedback.Feedback;
import com.velreren.report.upload.feedback.FeedbackType;
import com.velreren.stubs.StubServer;
import com.velreren.tvapi.TVApiConfig;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FeedbackSenderTest {

	private static StubServer server;

	/** What the callback heard, on the sender's thread. */
	private static final class Heard implements IFeedbackCallback {
		/**
		 * Either callback counts the latch down. The test thread needs it because the callbacks
		 * arrive on the sender's thread.
		 */
		final CountDownLatch done = new CountDownLatch(1);
		String id;
		String fail;

		@Override
		public void onSuccess(String id) {
			this.id = id;
			done.countDown();
		}

		@Override
		public void onFail(String code) {
			fail = code;
			done.countDown();
		}
	}

	/** TVApiConfig's URLs point at the stand-in before FeedbackSender (and its speed test strategies) first load. */
	@BeforeClass
	public static void setUp() {
		server = StubServer.get();
		StubServer.pointStatic(TVApiConfig.class, "feedbackUrl", server.url("/f/b/p.html"));
		StubServer.pointStatic(TVApiConfig.class, "ticketUrl", server.url("/f/b/s.html"));
		StubServer.pointStatic(TVApiConfig.class, "speedTestBaseUrl", server.url("/"));
	}

	/**
	 * The last Feedback argument, f4v, selects /v.f4v or /v.ts for the speed test. The method
	 * waits up to 30 s and fails the test if no callback came.
	 */
	private static Heard send(boolean f4v) throws InterruptedException {
		Heard heard = new Heard();
		FeedbackSender.getInstance().send(new Feedback(FeedbackType.PLAYER_ERROR, "home", "no picture", "2.1",
				"v77", "Night Train", "204", "yes", "buffering", f4v), heard);
		assertTrue(heard.done.await(30, TimeUnit.SECONDS));
		return heard;
	}

	/**
	 * Returns the most recent request logged for the path, and it throws if there is none.
	 */
	private static StubServer.Request last(String path) {
		List<StubServer.Request> list = server.received(path);
		return list.get(list.size() - 1);
	}

	/** Ticket, the speed test the stream format asks for, then the gzipped form; the callback gets the stand-in's id. */
	@Test
	public void sendPostsTheFormWithTicketAndSpeedTest() throws Exception {
		// The server's request log is shared across tests, so the counts are taken first and only
		// the increase of one is checked.
		int ts = server.received("/v.ts").size();
		int f4v = server.received("/v.f4v").size();
		Heard heard = send(true);
		assertNull(heard.fail);
		assertEquals(f4v + 1, server.received("/v.f4v").size());
		assertEquals(ts, server.received("/v.ts").size());
		assertEquals("gzip", last("/f/b/p.html").headers.get("content-encoding"));
		JSONObject form = new JSONObject(last("/f/b/p.html").bodyText());
		// the ticket handed out, then the id made for the form
		assertTrue(form.getString("ticket").startsWith("ticket-"));
		// The ticket is "ticket-" followed by a number, and substring(7) strips that 7-character
		// prefix. The id returned to the callback is greater than that number.
		assertTrue(Integer.parseInt(heard.id) > Integer.parseInt(form.getString("ticket").substring(7)));
		assertEquals("播放器报错", form.getString("fb_class"));
		assertEquals(204, form.getInt("category_id"));
		assertEquals("loopback", form.getString("isp"));
		// speed_test is the loopback address and the feedback's "buffering" text joined by a
		// newline, and it is the same for f4v and ts.
		assertEquals("127.0.0.1\nbuffering", form.getString("speed_test"));
		assertTrue(form.getString("record").endsWith(": yes"));

		Heard tsHeard = send(false);
		assertNull(tsHeard.fail);
		assertEquals(ts + 1, server.received("/v.ts").size());
		assertEquals("127.0.0.1\nbuffering", new JSONObject(last("/f/b/p.html").bodyText()).getString("speed_test"));
	}

	/** No ticket (its page not found): the server's code reaches onFail; a refused post gives its HTTP status. */
	@Test
	public void refusedFormsReachOnFail() throws Exception {
		StubServer.pointStatic(TVApiConfig.class, "ticketUrl", server.url("/f/b/none.html"));
		try {
			// With the ticket page missing, the code from the server's body reaches onFail.
			assertEquals("E00004", send(false).fail);
		} finally {
			StubServer.pointStatic(TVApiConfig.class, "ticketUrl", server.url("/f/b/s.html"));
		}
		StubServer.pointStatic(TVApiConfig.class, "feedbackUrl", server.url("/f/b/none.html"));
		try {
			// With the form page missing, onFail gets the HTTP status as text.
			assertEquals("404", send(true).fail);
		} finally {
			StubServer.pointStatic(TVApiConfig.class, "feedbackUrl", server.url("/f/b/p.html"));
		}
	}
}
