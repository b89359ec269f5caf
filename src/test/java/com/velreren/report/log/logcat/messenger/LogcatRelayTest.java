/*
 * Plays both of the app's processes in one JVM. LogManager is first initialised as the main
 * process, and its MessengerService binder is registered with Robolectric. It is then
 * re-initialised as the second process, which binds that binder through LogcatClient. Start, stop
 * and the queue flush before an upload all travel as messages to the main process, so the main
 * looper is idled after each one to deliver it. At the end LogManager is re-initialised plainly,
 * so the relay does not carry over into other tests.
 */
package com.velreren.report.log.logcat.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.velreren.report.LogUploader;
import com.velreren.report.RecordListener;
import com.velreren.report.ReportFixture;
import com.velreren.report.log.LogManager;
import com.velreren.report.log.logcat.helper.ServiceHelper;
import com.velreren.report.log.logcat.service.LogcatRecordingService;
import com.velreren.report.upload.config.UploadExtraInfo;
import com.velreren.report.upload.config.UploadOption;
import com.velreren.report.upload.feedback.Feedback;
import com.velreren.report.upload.feedback.FeedbackType;
import com.velreren.stubs.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogcatRelayTest {

	/**
	 * The second process asks the main process's MessengerService (through LogcatClient) to start and stop the
	 * recording; its feedback upload is held until the main process has flushed the queue, then runs; the queue is cleared.
	 */
	@Test
	public void secondProcessRecordsAndUploadsThroughTheMainProcess() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StubServer server = ReportFixture.pointAtStandIn();
		ReportFixture.clearDeviceLog();
		ReportFixture.freeSpace(app, 100L << 20);
		RecordListener listener = new RecordListener();
		LogManager log = LogManager.getInstance();
		// the main process owns the recording; the host binds its MessengerService for the second process
		log.init(app, false, true, false, listener);
		// create() runs onCreate, and the onBind result is what bindService hands back to the
		// second process for this component.
		ServiceController<MessengerService> relay = Robolectric.buildService(MessengerService.class).create();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MessengerService.class),
				relay.get().onBind(new Intent(app, MessengerService.class)));
		// The last flag set to true makes this side a client of the relay.
		log.init(app, false, true, true, listener);
		ServiceHelper.notifyStart(); // asked before the relay is connected: not sent
		// This idle delivers the bind answer, and only after it is LogcatClient connected.
		ShadowLooper.idleMainLooper();
		assertTrue(LogcatClient.getInstance().isConnected());

		assertTrue(log.isLogcatRegistered(app, false));
		// The start request reaches the main process as a message, and idling delivers it before
		// the requested service is run by hand.
		ShadowLooper.idleMainLooper();
		ServiceController<LogcatRecordingService> service = ReportFixture.runRecordingService(app);
		String line = "W Player: relayed-" + System.nanoTime();
		ReportFixture.deviceLog(line);
		assertTrue(ReportFixture.waitFor(() -> ReportFixture.recorded(line.substring(2))));

		log.refreshLogcat(app, true);
		// Stop also goes through the relay, so the looper must run before the stopped service
		// shows up.
		ShadowLooper.idleMainLooper();
		assertEquals(LogcatRecordingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		ReportFixture.endRecordingService(app, service);
		ReportFixture.clearDeviceLog();

		// The uploads made so far are counted, so the one from this feedback can be picked out by
		// index.
		int uploads = server.received("/f/b/u.html").size();
		ReportFixture.Answer answer = new ReportFixture.Answer();
		LogUploader.getInstance().uploadFeedback(new UploadExtraInfo(), new UploadOption(),
				new Feedback(FeedbackType.PLAYER_ERROR, "home", "freeze", "5.1", "v", "t", "1", "1", "", false), answer);
		assertNull(answer.await().failure);
		List<StubServer.Request> received = server.received("/f/b/u.html");
		// There is exactly one new upload: it was held until the main process flushed the queue,
		// and it carries the relayed line.
		assertEquals(uploads + 1, received.size());
		assertTrue(received.get(uploads).bodyText(), received.get(uploads).bodyText().contains(line.substring(2)));
		// The queue is cleared on the main looper after the upload, so the looper is idled before
		// the tail is checked.
		ShadowLooper.idleMainLooper();
		assertFalse(log.getLogcatTail(64).contains(line.substring(2)));
		// Only the start was heard, because relaying adds no listener callbacks of its own.
		assertEquals("[onStartRecordShow]", listener.calls.toString());
		// Resets the singleton to a plain setup with no listener, for the tests that follow.
		log.init(app, false, false, false, null);
	}
}
