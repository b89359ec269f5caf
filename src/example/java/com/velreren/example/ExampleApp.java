package com.velreren.example;

import android.app.Application;

import com.velreren.albumprovider.base.IAlbumCallback;
import com.velreren.albumprovider.logic.set.AlbumFavoritesSet;
import com.velreren.albumprovider.logic.set.AlbumHotSet;
import com.velreren.albumprovider.model.Tag;
import com.velreren.report.LogUploader;
import com.velreren.report.listener.IFeedbackResultListener;
import com.velreren.report.log.LogManager;
import com.velreren.report.upload.config.FeedbackConfig;
import com.velreren.report.upload.config.TrackerConfig;
import com.velreren.report.upload.config.UploadExtraInfo;
import com.velreren.report.upload.config.UploadOption;
import com.velreren.report.upload.feedback.Feedback;
import com.velreren.report.upload.feedback.FeedbackType;
import com.velreren.report.upload.tracker.Tracker;
import com.velreren.report.upload.tracker.TrackerType;
import com.velreren.stubs.StubServer;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.video.api.ApiException;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Plays the app that hosts the libraries: under Robolectric (the Android host), with the
 * stand-in server, it initialises each part as an app does, calls its main job and prints
 * what came back. Run it with the README's example command.
 */
public class ExampleApp {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(App.class);
		for (Failure failure : result.getFailures()) {
			System.out.println("example failed: " + failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class App {

		@Test
		public void run() throws Exception {
			StubServer server = StubServer.get();
			System.out.println("stand-in server at " + server.url("/"));
			Application app = RuntimeEnvironment.getApplication();
			report(app, server);
			albums(server);
		}
	}

	/** report: log capture, one feedback and one tracker report. */
	static void report(Application app, StubServer server) throws Exception {
		StubServer.pointStatic(FeedbackConfig.class, "feedbackUrl", server.url("/f/b/p.html"));
		StubServer.pointStatic(FeedbackConfig.class, "ticketUrl", server.url("/f/b/s.html"));
		StubServer.pointStatic(FeedbackConfig.class, "uploadUrl", server.url("/f/b/u.html"));
		StubServer.pointStatic(FeedbackConfig.class, "echoBaseUrl", server.url("/"));
		StubServer.pointStatic(TrackerConfig.class, "collectLogUrl", server.url("/naja/log/collect_log"));
		StubServer.pointStatic(TrackerConfig.class, "updateLogUrl", server.url("/naja/log/update_log"));

		LogManager log = LogManager.getInstance();
		log.init(app, false, false, false, null);
		log.logInfo("ExampleApp", "app started", null);
		log.logWarn("ExampleApp", "network is slow", null);
		log.logError("ExampleApp", "player error 104", null);
		System.out.println("report log tail:\n" + log.getIqiyiTail(1));

		Feedback feedback = new Feedback(FeedbackType.PLAYER_ERROR, "home", "video stops", "5.1", "vid1",
				"A film", "1", "0", "buffering", false);
		UploadOption option = new UploadOption();
		await("report feedback", l -> LogUploader.getInstance().uploadFeedback(new UploadExtraInfo(), option, feedback, l));
		await("report tracker", l -> LogUploader.getInstance().uploadTracker(new UploadExtraInfo(), option,
				new Tracker(TrackerType.CRASH_REPORT_DEFAULT, "5.1", "box", "uuid1", "00:11:22:33:44:55", "crash", "qy1"), l));
	}

	/** albumprovider: a channel's hot list and a user's favourites, as a host builds the sets. */
	static void albums(StubServer server) throws Exception {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		AlbumHotSet hot = new AlbumHotSet("1", "Film", new Tag("1", "Film", "1"));
		BlockingQueue<String> answers = new LinkedBlockingQueue<>();
		IAlbumCallback print = new IAlbumCallback() {
			public void onSuccess(int requestId, List<Album> data) {
				List<String> names = new ArrayList<>();
				data.forEach(a -> names.add(a.name));
				answers.add(names.toString());
			}

			public void onFailure(int requestId, ApiException e) {
				answers.add("failed, " + e.getCode());
			}
		};
		hot.loadDataAsync(1, 3, print);
		System.out.println("albumprovider hot list: " + answers.poll(20, TimeUnit.SECONDS) + " of " + hot.getAlbumCount());
		new AlbumFavoritesSet(true).loadDataNewAsync("1001", 1, 10, print);
		System.out.println("albumprovider favourites: " + answers.poll(20, TimeUnit.SECONDS));
	}

	interface Upload {
		void start(IFeedbackResultListener listener);
	}

	/** Starts an upload and prints what its listener hears (it is told on the main looper). */
	static void await(String what, Upload upload) throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		upload.start(new IFeedbackResultListener() {
			public void sendReportSuccess(String key, String content) {
				System.out.println(what + ": success, upload id " + key + ", form id " + content);
				done.countDown();
			}

			public void sendReportFailed(String errorMsg) {
				System.out.println(what + ": failed, " + errorMsg);
				done.countDown();
			}
		});
		for (int i = 0; i < 300 && done.getCount() > 0; i++) {
			ShadowLooper.idleMainLooper();
			done.await(100, TimeUnit.MILLISECONDS);
		}
		if (done.getCount() > 0) {
			System.out.println(what + ": no answer");
		}
	}
}
