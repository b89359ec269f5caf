/*
 * Sends feedback and tracker reports through LogRecord to a StubServer and checks what arrives. A
 * form is posted first, and then a log upload whose body begins with the id the listener receives
 * as message. Each case creates a Heard listener, awaits it, and reads the newest request on a
 * path. setUp points both configs at the server, initialises LogRecord and writes one error line
 * that every log upload must contain. tearDown points the configs back, so a URL one test
 * redirected does not leak into the next.
 */
package com.velreren.reportold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velreren.report.upload.feedback.Feedback;
import com.velreren.report.upload.feedback.FeedbackType;
import com.velreren.reportold.upload.config.FeedbackConfig;
import com.velreren.reportold.upload.config.TrackerConfig;
import com.velreren.reportold.upload.config.UploadExtraInfo;
import com.velreren.reportold.upload.config.UploadOption;
import com.velreren.reportold.upload.tracker.Tracker;
import com.velreren.reportold.upload.tracker.TrackerType;
import com.velreren.stubs.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogRecordSenderTest {
	/**
	 * Replaced by each setUp, and last() reads requests from it.
	 */
	private StubServer server;

	@Before
	public void setUp() {
		server = Heard.pointAtStandIn();
		LogRecord.init(RuntimeEnvironment.getApplication());
		// Every log upload below must contain this line, which appears in the log as "Player  :
		// error 104" with the tag padded.
		LogRecord.e("Player", "error 104");
	}

	@After
	public void tearDown() {
		// refusedReportsAreReportedAsFailed redirects config URLs with pointStatic, and pointing
		// them at the server again undoes that for the next test.
		Heard.pointAtStandIn();
	}

	private static Feedback feedback() {
		// The form checks "vid1" as v_id and "7" as the integer category_id.
		return new Feedback(FeedbackType.PLAYER_ERROR, "home", "video stops", "5.1", "vid1", "A film", "7", "0",
				"buffering", false);
	}

	private static Tracker tracker() {
		return new Tracker(TrackerType.CRASH_REPORT_DEFAULT, "5.1", "box", "uuid1", "00:11:22:33:44:55", "crash", "qy1");
	}

	/**
	 * Returns the body of the newest request on the path, and throws if none has arrived.
	 */
	private String last(String path) {
		List<StubServer.Request> list = server.received(path);
		return list.get(list.size() - 1).bodyText();
	}

	/** The form, then the gzipped logs; the listener gets the upload id and the form id. */
	@Test
	public void feedbackWithLogsReachesTheServer() throws Exception {
		Heard heard = new Heard();
		LogRecord.sendFeedback(new UploadExtraInfo(), new UploadOption(), feedback(), heard);
		heard.await();
		assertNull(heard.failed);

		// The form arrives as JSON, and its ticket field is filled in beyond the Feedback fields.
		JSONObject form = new JSONObject(last("/f/b/p.html"));
		assertEquals("vid1", form.getString("v_id"));
		assertEquals(7, form.getInt("category_id"));
		assertTrue(form.toString(), form.getString("ticket").startsWith("ticket-"));
		String log = last("/f/b/u.html");
		// The log body is the form's id, then the speed_test section, then the log, joined by the
		// &=fb=& separator.
		assertTrue(log, log.startsWith(heard.message + "&=fb=&speed_test&=fb=&"));
		assertTrue(log, log.contains("Player  : error 104") && log.contains("CDN Info Begin"));
		// With logs, id and message differ: one comes from the upload and the other from the form.
		assertNotEquals(heard.message, heard.id);

		// the short form sends only the form: its id both ways
		int uploads = server.received("/f/b/u.html").size();
		Heard formOnly = new Heard();
		LogRecord.sendFeedback(feedback(), formOnly);
		formOnly.await();
		assertEquals(formOnly.id, formOnly.message);
		// The short form makes no new log upload.
		assertEquals(uploads, server.received("/f/b/u.html").size());
	}

	/** The tracker in its three forms (form and logs, form only, form and a file). */
	@Test
	public void trackerReachesTheServer() throws Exception {
		Heard heard = new Heard();
		LogRecord.sendTracker(new UploadExtraInfo(), new UploadOption(), tracker(), heard);
		heard.await();
		assertNull(heard.failed);
		JSONObject form = new JSONObject(last("/naja/log/collect_log"));
		// The tracker type comes out in the posted form as _bizType.
		assertEquals("tv_logRecord_crash", form.getString("_bizType"));
		assertEquals("uuid1", form.getString("uuid"));
		String log = last("/naja/log/update_log");
		// The tracker log body is the bizType, the form id and log_content, joined by &=naja=&.
		assertTrue(log, log.startsWith("tv_logRecord_crash&=naja=&" + heard.message + "&=naja=&log_content&=naja=&"));
		assertTrue(log, log.contains("Player  : error 104"));

		Heard formOnly = new Heard();
		LogRecord.sendTracker(tracker(), formOnly);
		formOnly.await();
		assertNull(formOnly.failed);
		assertEquals(formOnly.id, formOnly.message);

		File crash = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crash.txt");
		try (FileWriter out = new FileWriter(crash)) {
			out.write("java.lang.NullPointerException at Player.play");
		}
		Heard withFile = new Heard();
		// With a file, the file's text is uploaded after the bizType and form id, so the body ends
		// with what was written.
		LogRecord.sendTracker(tracker(), crash, new UploadExtraInfo(), new UploadOption(), withFile);
		withFile.await();
		assertNull(withFile.failed);
		log = last("/naja/log/update_log");
		assertTrue(log, log.startsWith("tv_logRecord_crash&=naja=&" + withFile.message + "&=naja=&"));
		assertTrue(log, log.endsWith("java.lang.NullPointerException at Player.play"));
	}

	/** A form the server does not take, or a log upload it refuses, is reported to the listener as failed. */
	@Test
	public void refusedReportsAreReportedAsFailed() throws Exception {
		// Pointing the form URL at a path with no route makes the form fail, and the listener is
		// told "-300".
		StubServer.pointStatic(FeedbackConfig.class, "feedbackUrl", server.url("/f/b/none.html"));
		Heard form = new Heard();
		LogRecord.sendFeedback(new UploadExtraInfo(), new UploadOption(), feedback(), form);
		assertEquals("-300", form.await().failed);

		// All URLs are restored and then only the upload is broken: the form succeeds, but no
		// success is reported, so id stays null.
		Heard.pointAtStandIn();
		StubServer.pointStatic(FeedbackConfig.class, "uploadUrl", server.url("/f/b/none.html"));
		Heard upload = new Heard();
		LogRecord.sendFeedback(new UploadExtraInfo(), new UploadOption(), feedback(), upload);
		assertTrue(upload.await().failed, upload.failed.length() > 0);
		assertNull(upload.id);

		// Only the tracker's log upload is redirected, and its refusal reaches the listener as a
		// non-empty failure text.
		StubServer.pointStatic(TrackerConfig.class, "updateLogUrl", server.url("/naja/log/none"));
		Heard tracker = new Heard();
		LogRecord.sendTracker(new UploadExtraInfo(), new UploadOption(), tracker(), tracker);
		assertTrue(tracker.await().failed, tracker.failed.length() > 0);
	}
}
