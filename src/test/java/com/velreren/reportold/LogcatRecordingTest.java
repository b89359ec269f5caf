package com.velreren.reportold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.velreren.report.ReportFixture;
import com.velreren.report.upload.feedback.Feedback;
import com.velreren.report.upload.feedback.FeedbackType;
import com.velreren.reportold.file.FileHelper;
import com.velreren.reportold.listener.ILogRecordListener;
import com.velreren.reportold.log.LogManager;
import com.velreren.reportold.log.logcat.helper.RuntimeHelper;
import com.velreren.reportold.log.logcat.service.LogcatRecordingService;
import com.velreren.reportold.upload.config.UploadExtraInfo;
import com.velreren.reportold.upload.config.UploadOption;
import com.velreren.stubs.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class LogcatRecordingTest {
	private Application app;
	/**
	 * The listener may be called off the test thread while waitFor reads the list, so a
	 * thread-safe list is used.
	 */
	private final List<String> heard = new CopyOnWriteArrayList<>();

	@Before
	public void setUp() {
		Heard.pointAtStandIn();
		app = RuntimeEnvironment.getApplication();
		LogRecord.init(app);
		LogRecord.registerLogRecordListener(new ILogRecordListener() {
			public void onStartRecordShow() { heard.add("start"); }
			public void onStopRecord() { heard.add("stop"); }
			public void gatherRecordSuccess() { }
			public void gatherRecordFail(String message) { }
			public void feedbackIsNotComplete() { heard.add("not complete"); }
			public void logServiceTimeout() { heard.add("timeout"); }
			public void logServiceOnCreate() { }
			public void noMemoryInDisk() { heard.add("no space"); }
		});
	}

	@After
	public void tearDown() {
		// Stops a logcat process left running, so the next test starts without a session.
		if (RuntimeHelper.getProcess() != null) {
			RuntimeHelper.stopLogcat(); // a session a failed test left open
		}
		// Restores a one-hour timeout (3,600,000 ms). The setting is static, and the 2000 ms used
		// in timeoutAndCancelEndTheSession would otherwise carry over.
		LogRecord.setRecordTimeout(60 * 60 * 1000);
	}

	/** startRecord as the app calls it: the recording service it asked for is started (as Android would). */
	private ServiceController<LogcatRecordingService> startRecording() {
		// 100 MB is registered as free, since startRecord returns false without free space.
		ReportFixture.freeSpace(app, 100L << 20);
		assertTrue(LogRecord.startRecord());
		// Nothing starts the requested service by itself here, so it is started by hand.
		return ReportFixture.runService(app, LogcatRecordingService.class);
	}

	/** Waits until the session has recorded the text (the queue is written to log.txt, as an upload does). */
	private void awaitRecorded(String text) throws InterruptedException {
		File logcatFile = FileHelper.getLogFileByType(app, 0);
		assertTrue(ReportFixture.waitFor(() -> {
			// Recorded lines reach log.txt only when the queue is flushed, so every poll flushes
			// first.
			LogManager.getInstance().flushLogcatQueue();
			try {
				return new String(Files.readAllBytes(logcatFile.toPath())).contains(text);
			} catch (Exception e) {
				// The file may not exist yet; keep polling.
				return false;
			}
		}));
	}

	/** A session records the device log until stopRecord; the feedback sent then carries it. */
	@Test
	public void recordedSessionGoesWithTheFeedback() throws Exception {
		assertFalse(LogRecord.startRecord()); // no free space registered yet
		// The listener's first event is the refusal.
		assertEquals("no space", heard.get(0));

		String mark = "rec-" + System.nanoTime();
		ReportFixture.deviceLog("W Player: " + mark + "-during");
		ServiceController<LogcatRecordingService> service = startRecording();
		assertEquals("start", heard.get(1));
		assertTrue(LogRecord.checkIfServiceIsRunning());
		assertTrue(LogRecord.startRecord()); // already running: nothing more
		// A second startRecord during a session returns true but sends no second "start".
		assertEquals(2, heard.size());
		awaitRecorded(mark + "-during");

		LogRecord.stopRecord();
		assertEquals(LogcatRecordingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// Logged after stopRecord, so it must not appear in the recording or in the upload.
		ReportFixture.deviceLog("W Player: " + mark + "-after");
		assertTrue(ReportFixture.waitFor(() -> shadowOf(service.get()).isStoppedBySelf()));
		ReportFixture.endRecordingService(app, service);
		String recorded = LogRecord.getLogcat();
		assertTrue(recorded, recorded.contains(mark + "-during") && !recorded.contains(mark + "-after"));
		// A new session is refused while the recorded report is unsent.
		assertFalse(LogRecord.startRecord()); // the recorded report is not sent yet
		assertEquals("not complete", heard.get(2));

		Heard sent = new Heard();
		LogRecord.sendFeedback(new UploadExtraInfo(), new UploadOption(), new Feedback(FeedbackType.PLAYER_ERROR,
				"home", "video stops", "5.1", "vid1", "A film", "7", "1", "", false), sent);
		assertNull(sent.await().failed);
		List<StubServer.Request> uploads = StubServer.get().received("/f/b/u.html");
		String log = uploads.get(uploads.size() - 1).bodyText();
		assertTrue(log, log.contains("W Player: " + mark + "-during") && !log.contains(mark + "-after"));
		assertTrue(LogManager.getInstance().isFeedbackComplete());
	}

	/** The record timeout ends the session: the listener is told, the queue is dropped, a new one may start;
	 * cancelSendReport gives up a recorded report so that a new session may start. */
	@Test
	public void timeoutAndCancelEndTheSession() throws Exception {
		LogRecord.setRecordTimeout(2000);
		String mark = "rec-" + System.nanoTime();
		ReportFixture.deviceLog("I Player: " + mark + "-during");
		ServiceController<LogcatRecordingService> service = startRecording();
		awaitRecorded(mark + "-during");
		// Idling 3 s moves the paused clock past the 2000 ms timeout.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		ReportFixture.deviceLog("I Player: " + mark + "-after");
		assertTrue(ReportFixture.waitFor(() -> shadowOf(service.get()).isStoppedBySelf()));
		ReportFixture.endRecordingService(app, service);
		assertTrue(ReportFixture.waitFor(() -> heard.contains("timeout")));
		assertTrue(LogManager.getInstance().isFeedbackComplete());

		assertTrue(LogRecord.startRecord()); // a new session
		// This session's service was never run, so it counts as ended with its report unsent.
		// startRecord then refuses with "not complete".
		assertFalse(LogRecord.startRecord()); // (it ended) its report is not sent
		LogRecord.cancelSendReport();
		assertTrue(LogRecord.startRecord());
		// The whole listener sequence, in order: the first start, its timeout, the second start,
		// the refusal, then the start after cancel.
		assertEquals("[start, timeout, start, not complete, start]", heard.toString());
	}
}
