/*
 * Sends feedback and tracker reports through the LogUploader singleton to a stub server whose
 * routes ReportFixture places in the config URLs, then reads the request bodies the server
 * recorded. setUp gives LogManager a warn line with a unique marker, so an uploaded log can be
 * shown to hold this run's line. Each call gets a ReportFixture.Answer whose await idles the main
 * looper until the listener is told of success or failure. On success, id holds the key and formId
 * holds the content. Request counts are taken before a call, so that exactly one new request can
 * be asserted.
 */
package com.velreren.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velreren.report.log.LogManager;
import com.velreren.report.upload.config.FeedbackConfig;
import com.velreren.report.upload.config.UploadExtraInfo;
import com.velreren.report.upload.config.UploadOption;
import com.velreren.report.upload.feedback.Feedback;
import com.velreren.report.upload.feedback.FeedbackType;
import com.velreren.report.upload.tracker.Tracker;
import com.velreren.report.upload.tracker.TrackerType;
import com.velreren.stubs.StubServer;
import com.velreren.stubs.StubServer.Request;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogUploaderTest {

	private StubServer server;
	private String marker;

	@Before
	public void setUp() {
		server = ReportFixture.pointAtStandIn();
		LogManager.getInstance().init(RuntimeEnvironment.getApplication(), false, false, false, null);
		// System.nanoTime keeps the marker distinct between tests, since the log may still hold
		// earlier lines.
		marker = "app-line-" + System.nanoTime();
		LogManager.getInstance().logWarn("Player", marker, null);
	}

	/**
	 * Only the brief and the f4v flag vary; the flag decides whether the extra request goes to
	 * /v.ts or /v.f4v.
	 */
	private static Feedback feedback(String brief, boolean f4v) {
		return new Feedback(FeedbackType.PLAYER_ERROR, "home", brief, "5.1", "vid7", "A film", "12", "0", "buffering", f4v);
	}

	/**
	 * The newest request on the path; with none recorded, get(-1) throws.
	 */
	private Request last(String path) {
		List<Request> list = server.received(path);
		return list.get(list.size() - 1);
	}

	/** The form reaches the stand-in, then the gzipped log under the form's id; the listener gets both ids. */
	@Test
	public void feedbackReportInBothForms() throws Exception {
		int echoes = server.received("/v.ts").size();
		ReportFixture.Answer answer = new ReportFixture.Answer();
		LogUploader.getInstance().uploadFeedback(new UploadExtraInfo(), new UploadOption(), feedback("stops at 3 min", false), answer);
		answer.await();
		assertNull(answer.failure);
		assertEquals(echoes + 1, server.received("/v.ts").size());
		JSONObject form = new JSONObject(last("/f/b/p.html").bodyText());
		assertTrue(form.toString(), form.toString().contains("stops at 3 min"));
		String log = last("/f/b/u.html").bodyText();
		// The log body begins with the form's id and the separators, so the log is sent only after
		// the form has been answered.
		assertTrue(log, log.startsWith(answer.formId + "&=fb=&speed_test&=fb=&"));
		// " W " and the padded "Player  : " tag show that the warn line went out in logcat's line
		// format.
		assertTrue(log.contains(" W ") && log.contains("Player  : " + marker));
		assertTrue(log.contains("LogRecord Logcat Begin"));
		assertNotNull(answer.id);
		// With a log upload the two ids differ; for the form alone they are equal.
		assertTrue(!answer.id.equals(answer.formId));

		// the form alone; the f4v echo
		echoes = server.received("/v.f4v").size();
		ReportFixture.Answer formOnly = new ReportFixture.Answer();
		LogUploader.getInstance().sendFeedback(feedback("no sound", true), formOnly);
		formOnly.await();
		assertEquals(echoes + 1, server.received("/v.f4v").size());
		assertTrue(last("/f/b/p.html").bodyText().contains("no sound"));
		assertNotNull(formOnly.id);
		assertEquals(formOnly.id, formOnly.formId);
	}

	/** A failing server code reaches sendReportFailed: the log upload's, and the form's; a refused form uploads no log. */
	@Test
	public void failingServerCodesReachTheListener() throws Exception {
		// Repoints only the log upload, so the form goes through and the failure reported is
		// "404".
		StubServer.pointStatic(FeedbackConfig.class, "uploadUrl", server.url("/f/b/gone.html"));
		ReportFixture.Answer upload = new ReportFixture.Answer();
		LogUploader.getInstance().uploadFeedback(new UploadExtraInfo(), new UploadOption(), feedback("x", false), upload);
		assertEquals("404", upload.await().failure);

		StubServer.pointStatic(FeedbackConfig.class, "feedbackUrl", server.url("/f/b/gone.html"));
		ReportFixture.Answer form = new ReportFixture.Answer();
		LogUploader.getInstance().sendFeedback(feedback("y", false), form);
		// A refused form reports "-300" rather than an HTTP status.
		assertEquals("-300", form.await().failure);

		// a refused form with no listener, first and retried: no log is packed or uploaded
		StubServer.pointStatic(FeedbackConfig.class, "uploadUrl", server.url("/f/b/u.html"));
		int uploads = server.received("/f/b/u.html").size();
		LogUploader.getInstance().uploadFeedback(new UploadExtraInfo(), new UploadOption(), feedback("z", false), null);
		LogUploader.getInstance().saveUploadParams(new UploadExtraInfo(), new UploadOption(), feedback("z", false), null);
		LogUploader.getInstance().retryPendingUpload();
		LogUploader.getInstance().sendFeedback(feedback("z", false), form = new ReportFixture.Answer()); // runs after them on the uploader's one thread
		form.await();
		// An unchanged count shows that neither refused form, sent directly or retried, led to a
		// log upload.
		assertEquals(uploads, server.received("/f/b/u.html").size());
		// Points all config URLs back as setUp does, for the tests after this one.
		ReportFixture.pointAtStandIn();
	}

	/** Tracker form then its log (or a file), in the three forms. */
	@Test
	public void trackerReportInThreeForms() throws Exception {
		Tracker tracker = new Tracker(TrackerType.CRASH_REPORT_DEFAULT, "5.1", "box", "uuid1", "00:11:22:33:44:55", "NPE at x", "qy1");
		ReportFixture.Answer withLogs = new ReportFixture.Answer();
		LogUploader.getInstance().uploadTracker(new UploadExtraInfo(), new UploadOption(), tracker, withLogs);
		withLogs.await();
		assertNull(withLogs.failure);
		assertTrue(last("/naja/log/collect_log").bodyText().contains("NPE at x"));
		String log = last("/naja/log/update_log").bodyText();
		// The tracker log is keyed by the form's id from collect_log and carries this run's
		// marker.
		assertTrue(log.startsWith("tv_logRecord_crash&=naja=&" + withLogs.formId + "&=naja=&log_content&=naja=&"));
		assertTrue(log.contains(marker));

		ReportFixture.Answer formOnly = new ReportFixture.Answer();
		LogUploader.getInstance().sendTracker(tracker, formOnly);
		formOnly.await();
		assertNotNull(formOnly.id);
		assertEquals(formOnly.id, formOnly.formId);

		File crash = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crash.txt");
		// try-with-resources closes the writer, so the file is complete before it is uploaded.
		try (FileWriter w = new FileWriter(crash)) {
			w.write("crash-dump-content");
		}
		ReportFixture.Answer withFile = new ReportFixture.Answer();
		LogUploader.getInstance().uploadTrackerWithFile(tracker, crash, new UploadExtraInfo(), new UploadOption(), withFile);
		withFile.await();
		assertNull(withFile.failure);
		log = last("/naja/log/update_log").bodyText();
		assertTrue(log.startsWith("tv_logRecord_crash&=naja=&" + withFile.formId + "&=naja=&log_content&=naja=&"));
		// The file's contents follow the prefix unchanged, as the last thing in the body.
		assertTrue(log.endsWith("crash-dump-content"));
	}
}
