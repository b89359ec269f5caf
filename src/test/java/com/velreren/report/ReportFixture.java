package com.velreren.report;

import com.velreren.report.listener.IFeedbackResultListener;
import com.velreren.report.upload.config.FeedbackConfig;
import com.velreren.report.upload.config.TrackerConfig;
import com.velreren.stubs.StubServer;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** What the report tests share: the stand-in's URLs, the stand-in logcat's buffer, a listener that waits. */
public final class ReportFixture {

	private ReportFixture() {
	}

	/** Points the code's URL settings at the stand-in server (before FeedbackSender first loads). */
	public static StubServer pointAtStandIn() {
		StubServer server = StubServer.get();
		StubServer.pointStatic(FeedbackConfig.class, "feedbackUrl", server.url("/f/b/p.html"));
		StubServer.pointStatic(FeedbackConfig.class, "ticketUrl", server.url("/f/b/s.html"));
		StubServer.pointStatic(FeedbackConfig.class, "uploadUrl", server.url("/f/b/u.html"));
		StubServer.pointStatic(FeedbackConfig.class, "echoBaseUrl", server.url("/"));
		StubServer.pointStatic(TrackerConfig.class, "collectLogUrl", server.url("/naja/log/collect_log"));
		StubServer.pointStatic(TrackerConfig.class, "updateLogUrl", server.url("/naja/log/update_log"));
		return server;
	}

	/** Appends "L TAG: message" entries to the device log the stand-in logcat reads ($LOGCAT_FILE). */
	public static void deviceLog(String... entries) throws IOException {
		try (FileWriter w = new FileWriter(new File(System.getenv("LOGCAT_FILE")), true)) {
			for (String e : entries) {
				w.write(e + "\n");
			}
		}
	}

	/** Runs the main looper until the condition holds (or ~30 s pass). */
	public static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(100);
		}
		return condition.getAsBoolean();
	}

	/** The answer an upload's listener gets. */
	public static final class Answer implements IFeedbackResultListener {
		public volatile String id;
		public volatile String formId;
		public volatile String failure;
		private final CountDownLatch done = new CountDownLatch(1);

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
			for (int i = 0; i < 300 && done.getCount() > 0; i++) {
				ShadowLooper.idleMainLooper();
				done.await(100, TimeUnit.MILLISECONDS);
			}
			return this;
		}
	}
}
