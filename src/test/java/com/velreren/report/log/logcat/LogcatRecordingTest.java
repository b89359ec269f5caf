/*
 * Exercises the logcat recording session through LogManager under Robolectric. isLogcatRegistered
 * decides whether a session may start and reports the start or a refusal to the RecordListener.
 * The recording service then copies device log lines into the queue until refreshLogcat or the
 * record timeout ends it, and a feedback upload carries what was recorded. Every test shares the
 * singleton LogManager, which setUp re-initialises with a fresh listener, an empty device log and
 * 100 MB of free space. Device lines end in a nanoTime value, so a search cannot match a line left
 * over from an earlier test.
 */
package com.velreren.report.log.logcat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.velreren.report.LogUploader;
import com.velreren.report.RecordListener;
import com.velreren.report.ReportFixture;
import com.velreren.report.log.LogManager;
import com.velreren.report.log.logcat.service.LogcatRecordingService;
import com.velreren.report.setting.LogRecordSetting;
import com.velreren.report.upload.config.UploadExtraInfo;
import com.velreren.report.upload.config.UploadOption;
import com.velreren.report.upload.feedback.Feedback;
import com.velreren.report.upload.feedback.FeedbackType;
import com.velreren.stubs.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LogcatRecordingTest {

	private Application app;
	/**
	 * Collects the names of listener callbacks in the order they arrive, and tests compare them as
	 * one string such as "[onStartRecordShow]".
	 */
	private RecordListener listener;
	/**
	 * This is the process-wide singleton, so its state carries from test to test unless init
	 * resets it.
	 */
	private LogManager log;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		listener = new RecordListener();
		// Emptying the device log means the dump read back holds only lines this test writes.
		ReportFixture.clearDeviceLog();
		// 100L << 20 is 100 MB, and startIsRefusedThroughTheListener shows that 10 MB is refused,
		// so this amount lets a start be accepted.
		ReportFixture.freeSpace(app, 100L << 20);
		log = LogManager.getInstance();
		// init is given this test's listener, so starts and refusals land in listener.calls.
		log.init(app, false, false, false, listener);
	}

	/** Start records the device's logcat into the queue; read back and uploaded; refreshLogcat stops it. */
	@Test
	public void recordingSessionIsReadBackAndUploaded() throws Exception {
		// Uploads are sent to the StubServer, so the body of the feedback can be read back at the
		// end.
		StubServer server = ReportFixture.pointAtStandIn();
		// This line is written before the session starts, yet it reaches the tail: the recording
		// includes the device log that already exists.
		String before = "I Player: before-" + System.nanoTime();
		ReportFixture.deviceLog(before);
		assertTrue(log.isLogcatRegistered(app, false));
		assertEquals("[onStartRecordShow]", listener.calls.toString());
		// Robolectric does not run a requested service on its own, so the fixture runs the one the
		// accepted start asked for.
		ServiceController<LogcatRecordingService> service = ReportFixture.runRecordingService(app);

		String during = "W Player: during-" + System.nanoTime();
		ReportFixture.deviceLog(during);
		// substring(2) drops the level letter and its space, and waitFor polls because recording
		// runs on another thread.
		assertTrue(ReportFixture.waitFor(() -> ReportFixture.recorded(during.substring(2))));
		String tail = log.getLogcatTail(64);
		// The earlier line comes back in threadtime form: date, time with milliseconds, pid, tid,
		// level, then tag and message.
		assertTrue(tail, tail.matches("(?s).*\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} +\\d+ +\\d+ I Player: before-.*"));

		log.refreshLogcat(app, true);
		assertEquals(LogcatRecordingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		ReportFixture.endRecordingService(app, service);
		ReportFixture.clearDeviceLog();
		String after = "E Player: after-" + System.nanoTime();
		ReportFixture.deviceLog(after);
		// This pause gives a still-running session time to pick up the after line, so its absence
		// below shows the session really ended.
		Thread.sleep(1500);
		tail = log.getLogcatTail(64);
		assertTrue(tail.contains(during.substring(2)));
		assertFalse(tail.contains(after.substring(2)));

		ReportFixture.Answer answer = new ReportFixture.Answer();
		LogUploader.getInstance().uploadFeedback(new UploadExtraInfo(), new UploadOption(),
				new Feedback(FeedbackType.PLAYER_ERROR, "home", "freeze", "5.1", "v", "t", "1", "1", "", false), answer);
		assertNull(answer.await().failure);
		List<StubServer.Request> uploads = server.received("/f/b/u.html");
		String body = uploads.get(uploads.size() - 1).bodyText();
		// The recorded queue goes into the body posted to /f/b/u.html, with both the before and
		// the during lines.
		assertTrue(body.contains(before.substring(2)) && body.contains(during.substring(2)));
		// A successful upload marks the feedback complete, which lets the next start be accepted.
		assertTrue(log.isFeedbackComplete());
	}

	/** The record timeout ends the session and tells the listener. */
	@Test
	public void recordTimeoutEndsTheSession() throws Exception {
		// The timeout is 5000 ms, and the main looper is idled for 6 s below, one second past it.
		LogRecordSetting.getInstance().setRecordTimeout(app, 5000);
		assertTrue(log.isLogcatRegistered(app, false));
		ServiceController<LogcatRecordingService> service = ReportFixture.runRecordingService(app);
		String line = "I Player: recorded-" + System.nanoTime();
		ReportFixture.deviceLog(line);
		assertTrue(ReportFixture.waitFor(() -> ReportFixture.recorded(line.substring(2))));

		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		// Another device line gives the reading loop something to read after the timeout, before
		// the test waits for the service to stop itself.
		ReportFixture.deviceLog("I Player: next line");
		assertTrue(ReportFixture.waitFor(() -> shadowOf(service.get()).isStoppedBySelf()));
		ReportFixture.endRecordingService(app, service);
		// The timeout callback arrives from another thread, so it is waited for rather than
		// checked at once.
		assertTrue(ReportFixture.waitFor(() -> listener.calls.contains("logServiceTimeout")));
		assertTrue(log.isFeedbackComplete());
		// The setting is a shared singleton, so the one-hour timeout (3600000 ms) is put back for
		// the other tests.
		LogRecordSetting.getInstance().setRecordTimeout(app, 3600000L);
	}

	/** Refused starts: too little free space; the last recording's feedback not yet sent. */
	@Test
	public void startIsRefusedThroughTheListener() {
		// 10 MB of free space is too little, so the start is refused with noMemoryInDisk.
		ReportFixture.freeSpace(app, 10L << 20);
		assertFalse(log.isLogcatRegistered(app, false));
		ReportFixture.freeSpace(app, 100L << 20);
		// With the space restored, an unsent feedback is enough on its own to refuse the start,
		// with feedbackIsNotComplete.
		log.setFeedbackComplete(false);
		assertFalse(log.isLogcatRegistered(app, false));
		assertEquals("[noMemoryInDisk, feedbackIsNotComplete]", listener.calls.toString());
		// Neither refusal asks for the recording service.
		assertNull(shadowOf(app).getNextStartedService());
	}
}
