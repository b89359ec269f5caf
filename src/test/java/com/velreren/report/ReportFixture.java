package com.velreren.report;

import com.velreren.report.listener.IFeedbackResultListener;
import com.velreren.report.log.logcat.service.LogcatRecordingService;
import com.velreren.report.upload.config.FeedbackConfig;
import com.velreren.report.upload.config.TrackerConfig;
import com.velreren.stubs.ReportRoutes;
import com.velreren.stubs.StubServer;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** What the report tests share: the stand-in's URLs, the stand-in logcat's buffer, a listener that waits. */
public final class ReportFixture {

	/**
	 * Holds only static helpers, so it is never instantiated.
	 */
	private ReportFixture() {
	}

	/** Points the code's URL settings at the stand-in server (before FeedbackSender first loads). */
	public static StubServer pointAtStandIn() {
		return ReportRoutes.pointAt(FeedbackConfig.class, TrackerConfig.class);
	}

	/** Appends "L TAG: message" entries to the device log the stand-in logcat reads ($LOGCAT_FILE). */
	public static void deviceLog(String... entries) throws IOException {
		// Opened in append mode. LOGCAT_FILE must be set: new File(null) throws
		// NullPointerException.
		try (FileWriter w = new FileWriter(new File(System.getenv("LOGCAT_FILE")), true)) {
			for (String e : entries) {
				w.write(e + "\n");
			}
		}
	}

	/** Empties the device log, as `logcat -c` does. */
	public static void clearDeviceLog() throws IOException {
		// Opening without append truncates the file to zero length.
		new FileWriter(new File(System.getenv("LOGCAT_FILE"))).close();
	}

	/** Gives the storage the recording checks the free space it has (bytes). */
	public static void freeSpace(android.content.Context context, long bytes) {
		for (File dir : new File[] {context.getCacheDir(), android.os.Environment.getExternalStorageDirectory()}) {
			// Uses 4096-byte blocks. Example: 100 MiB gives 25600 free and available blocks, with
			// 25601 total.
			org.robolectric.shadows.ShadowStatFs.registerStats(dir, (int) (bytes / 4096) + 1, (int) (bytes / 4096), (int) (bytes / 4096));
		}
	}

	/** What the host does for a started LogcatRecordingService: runs it, and lists it as running. */
	public static org.robolectric.android.controller.ServiceController<LogcatRecordingService> runRecordingService(android.app.Application app) {
		return runService(app, LogcatRecordingService.class);
	}

	/** The same for a started service of the given class (reportold's recording service). */
	public static <T extends android.app.Service> org.robolectric.android.controller.ServiceController<T> runService(android.app.Application app, Class<T> type) {
		android.content.Intent started = org.robolectric.Shadows.shadowOf(app).getNextStartedService();
		while (started != null && !type.getName().equals(started.getComponent().getClassName())) {
			started = org.robolectric.Shadows.shadowOf(app).getNextStartedService(); // e.g. a bound service
		}
		// Also covers the case where no started service of the type was found.
		if (started == null || !type.getName().equals(started.getComponent().getClassName())) {
			throw new AssertionError(type.getSimpleName() + " was not started: " + started);
		}
		// Replaces the running-services list with this one service, so a check for whether it is
		// running finds it.
		android.app.ActivityManager.RunningServiceInfo info = new android.app.ActivityManager.RunningServiceInfo();
		info.service = started.getComponent();
		org.robolectric.Shadows.shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE))
				.setServices(java.util.Collections.singletonList(info));
		// startCommand with flags 0 and startId 1.
		return org.robolectric.Robolectric.buildService(type, started).create().startCommand(0, 1);
	}

	/** What the host does for a stopped service: destroys it, and no longer lists it. */
	public static <T extends android.app.Service> void endRecordingService(android.app.Application app, org.robolectric.android.controller.ServiceController<T> service) {
		// Removed from the running list first, then destroyed.
		org.robolectric.Shadows.shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE))
				.setServices(java.util.Collections.<android.app.ActivityManager.RunningServiceInfo>emptyList());
		service.destroy();
	}

	/**
	 * Whether the recording has put a line holding the text in the logcat queue. Looked at directly: reading it through
	 * LogManager while the queue is still empty would run a logcat dump, which races with the recording's start.
	 */
	public static boolean recorded(String text) {
		try {
			// Read by field name, so renaming logQueue in LogcatController makes this throw
			// IllegalStateException.
			java.lang.reflect.Field f = com.velreren.report.log.logcat.LogcatController.class.getDeclaredField("logQueue");
			f.setAccessible(true);
			Object queue = f.get(com.velreren.report.log.LogManager.getInstance().getLogcatController());
			for (Object line : ((com.velreren.report.log.queue.factory.QueueManager<?>) queue).getQueue()) {
				// Queue lines are byte arrays, decoded with the platform's default charset.
				if (new String((byte[]) line).contains(text)) {
					return true;
				}
			}
			return false;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper until the condition holds (or ~30 s pass). */
	public static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		// 300 rounds of 100 ms is about 30 s. The condition is checked once more at the end, so
		// the result reflects the final state.
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(100);
		}
		return condition.getAsBoolean();
	}

	/** Runs the main looper until the latch is counted down (or ~30 s pass): a listener is told on the main looper. */
	public static void await(CountDownLatch done) throws InterruptedException {
		// Returns early once counted down. On timeout it returns silently, and callers find the
		// answer fields still null.
		for (int i = 0; i < 300 && done.getCount() > 0; i++) {
			ShadowLooper.idleMainLooper();
			done.await(100, TimeUnit.MILLISECONDS);
		}
	}

	/** The answer an upload's listener gets. */
	public static final class Answer implements IFeedbackResultListener {
		/**
		 * Written by the callback and read by the test after await, so they are volatile.
		 */
		public volatile String id;
		public volatile String formId;
		public volatile String failure;
		private final CountDownLatch done = new CountDownLatch(1);

		/**
		 * key goes to id and content goes to formId. Either callback releases the one-count latch,
		 * so await ends on the first answer.
		 */
		public void sendReportSuccess(String key, String content) {
			id = key;
			formId = content;
			done.countDown();
		}

		public void sendReportFailed(String errorMsg) {
			failure = errorMsg;
			done.countDown();
		}

		public Answer await() throws InterruptedException {
			ReportFixture.await(done);
			return this;
		}
	}
}
