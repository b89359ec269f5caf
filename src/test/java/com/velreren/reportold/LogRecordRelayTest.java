package com.velreren.reportold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.velreren.report.upload.feedback.Feedback;
import com.velreren.report.upload.feedback.FeedbackType;
import com.velreren.reportold.log.LogManager;
import com.velreren.reportold.log.logcat.LogcatController;
import com.velreren.reportold.log.logcat.messenger.MessengerService;
import com.velreren.reportold.log.logcat.service.LogcatRecordingService;
import com.velreren.reportold.upload.config.UploadExtraInfo;
import com.velreren.reportold.upload.config.UploadOption;
import com.velreren.stubs.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LogRecordRelayTest {

	/**
	 * The app's second process asks the main process (its MessengerService) to start and stop the
	 * recording, and to write its log before the feedback the second process sends. One JVM plays both
	 * processes: the main one initialises first, its MessengerService is what the second one binds.
	 */
	@Test
	public void secondProcessRelaysThroughTheMainProcess() throws Exception {
		// The stub server is shared across tests, so the counts read from its received lists are
		// taken before a send and compared after it, never assumed to start at zero.
		StubServer server = Heard.pointAtStandIn();
		Application app = RuntimeEnvironment.getApplication();
		LogRecord.init(app, false, true, false); // main process
		MessengerService relay = Robolectric.buildService(MessengerService.class).create().get();
		// The relay's binder is registered so that the bind made by the second-process init
		// reaches this in-JVM service instead of going unanswered.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MessengerService.class),
				relay.onBind(new Intent(app, MessengerService.class)));
		// Free space must be registered for the cache dir, or startRecord returns false and
		// reports no space.
		ShadowStatFs.registerStats(app.getCacheDir(), 100000, 100000, 100000);

		LogRecord.init(app, false, true, true); // second process: binds the relay
		LogRecord.cancelSendReport(); // before the bind is answered: nothing to send to, no crash
		ShadowLooper.idleMainLooper();
		// Started services are popped in order, so the relay started by the bind must be taken off
		// first. Only then is the next one the recording service.
		assertEquals(MessengerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertTrue(LogRecord.startRecord());
		ShadowLooper.idleMainLooper();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(LogcatRecordingService.class.getName(), started.getComponent().getClassName());

		// The recording service is reported as running so that stopRecord finds it and stops it.
		ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
		info.service = started.getComponent();
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
		// The static flag is reset here, so the assertion below proves this stopRecord set it.
		LogcatController.isKilled = false;
		LogRecord.stopRecord();
		ShadowLooper.idleMainLooper();
		assertTrue(LogcatController.isKilled);
		assertEquals(started.getComponent(), shadowOf(app).getNextStoppedService().getComponent());
		// Reported as not running again, so later checks do not see a finished session as live.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.emptyList());

		// the feedback waits for the main process to flush its log, then is sent from the second process
		int forms = server.received("/f/b/p.html").size();
		Heard sent = new Heard();
		LogRecord.sendFeedback(new UploadExtraInfo(), new UploadOption(), new Feedback(FeedbackType.PLAYER_ERROR,
				"home", "video stops", "5.1", "vid2", "A film", "7", "1", "", false), sent);
		assertNull(sent.await().failed);
		assertEquals(forms + 1, server.received("/f/b/p.html").size());
		// The upload id differs from the form id only when logs went up too; a form-only send
		// gives the same id both ways.
		assertTrue(sent.id != null && !sent.id.equals(sent.message));
		assertTrue(LogManager.getInstance().isFeedbackComplete());
	}
}
