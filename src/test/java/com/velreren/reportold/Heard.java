package com.velreren.reportold;

import com.velreren.report.ReportFixture;
import com.velreren.reportold.listener.IFeedbackResultListener;
import com.velreren.reportold.upload.config.FeedbackConfig;
import com.velreren.reportold.upload.config.TrackerConfig;
import com.velreren.stubs.ReportRoutes;
import com.velreren.stubs.StubServer;

import java.util.concurrent.CountDownLatch;

/** What a report's listener heard; {@link #await} idles the main looper until it is told. */
final class Heard implements IFeedbackResultListener {
	private final CountDownLatch done = new CountDownLatch(1);
	/**
	 * Written by the callbacks and read after await, so they are volatile.
	 */
	volatile String id, message, failed;

	public void sendReportSuccess(String sessionId, String message) {
		this.id = sessionId;
		this.message = message;
		done.countDown();
	}

	public void sendReportFailed(String message) {
		this.failed = message;
		done.countDown();
	}

	Heard await() throws InterruptedException {
		// Uses the same idle loop as ReportFixture, about 30 s. It returns even if the listener
		// was never told.
		ReportFixture.await(done);
		return this;
	}

	/** Points reportold's feedback, echo and tracker URLs at the stand-in (before FeedbackSender first loads). */
	static StubServer pointAtStandIn() {
		// The same route helper as the report package, given reportold's config classes.
		return ReportRoutes.pointAt(FeedbackConfig.class, TrackerConfig.class);
	}

}
