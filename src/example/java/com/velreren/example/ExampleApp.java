package com.velreren.example;

import android.app.Application;

import com.velreren.albumprovider.base.IAlbumCallback;
import com.velreren.albumprovider.logic.set.AlbumFavoritesSet;
import com.velreren.albumprovider.logic.set.AlbumHotSet;
import com.velreren.albumprovider.model.Tag;
import com.velreren.report.LogUploader;
import com.velreren.report.listener.IFeedbackResultListener;
import com.velreren.report.log.LogManager;
import com.velreren.report.upload.config.UploadExtraInfo;
import com.velreren.report.upload.config.UploadOption;
import com.velreren.report.upload.feedback.Feedback;
import com.velreren.report.upload.feedback.FeedbackType;
import com.velreren.report.upload.tracker.Tracker;
import com.velreren.report.upload.tracker.TrackerType;
import com.velreren.reportold.LogRecord;
import com.velreren.sdk.player.Parameter;
import com.velreren.sdk.player.PlayerSdk;
import com.velreren.sdk.player.SdkVideo;
import com.velreren.stubs.FakePlayerFeature;
import com.velreren.stubs.StubServer;
import com.velreren.tvapi.tv2.TVApi;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.tvapi.tv2.result.ApiResultAlbumList;
import com.velreren.video.api.ApiException;
import com.velreren.video.api.IApiCallback;
import com.velreren.video.downloader.DownloadResponse;
import com.velreren.video.downloader.model.OfflineAlbum;
import com.velreren.video.downloader.type.OfflineDownloader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Plays the app that hosts the libraries: under Robolectric (the Android host), with the
 * stand-in server, it initialises each part as an app does, calls its main job and prints
 * what came back. Run it with the README's example command.
 */
public class ExampleApp {

	/**
	 * Runs App through JUnitCore so the example starts from a plain main method. Each failure's
	 * trace is printed, and the exit status is 0 when every test passed and 1 otherwise, so a
	 * calling script can check it.
	 */
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(App.class);
		for (Failure failure : result.getFailures()) {
			System.out.println("example failed: " + failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/**
	 * RobolectricTestRunner supplies the Android Application and the shadowed system services that
	 * RuntimeEnvironment.getApplication() and the Shadows calls in the steps rely on.
	 */
	@RunWith(RobolectricTestRunner.class)
	public static class App {

		@Test
		public void run() throws Exception {
			StubServer server = StubServer.get();
			System.out.println("stand-in server at " + server.url("/"));
			Application app = RuntimeEnvironment.getApplication();
			// The steps share state, so their order matters: report initialises LogManager before
			// reportRecording initialises it again. tvapiFeedbackAndPart sets no proxy properties,
			// so its newest-list request uses the ones that downloader left set.
			report(app);
			pingback(app, server);
			reportold(app, server);
			sdk(app);
			reportRecording(app);
			tvapi(app, server);
			downloader(app, server);
			tvapiFeedbackAndPart(server);
			albums(server);
			weekend(app, server);
		}
	}

	/** report: log capture, one feedback and one tracker report. */
	static void report(Application app) throws Exception {
		com.velreren.report.ReportFixture.pointAtStandIn();

		LogManager log = LogManager.getInstance();
		log.init(app, false, false, false, null);
		log.logInfo("ExampleApp", "app started", null);
		log.logWarn("ExampleApp", "network is slow", null);
		log.logError("ExampleApp", "player error 104", null);
		System.out.println("report log tail:\n" + log.getIqiyiTail(1));

		// Arguments follow Feedback's constructor order: type, entry "home", brief, player version
		// "5.1", vid, title, category id "1", record "0", details "buffering", and playingF4v
		// false.
		Feedback feedback = new Feedback(FeedbackType.PLAYER_ERROR, "home", "video stops", "5.1", "vid1",
				"A film", "1", "0", "buffering", false);
		// One UploadOption is shared by the feedback upload and the tracker upload.
		UploadOption option = new UploadOption();
		// The lambda is the Upload that await starts with its own listener, so this upload's
		// answer is printed under the label given.
		await("report feedback", l -> LogUploader.getInstance().uploadFeedback(new UploadExtraInfo(), option, feedback, l));
		await("report tracker", l -> LogUploader.getInstance().uploadTracker(new UploadExtraInfo(), option,
				new Tracker(TrackerType.CRASH_REPORT_DEFAULT, "5.1", "box", "uuid1", "00:11:22:33:44:55", "crash", "qy1"), l));
	}

	/** albumprovider: a channel's hot list and a user's favourites, as a host builds the sets. */
	static void albums(StubServer server) throws Exception {
		// The proxy properties are JVM-wide, so they also cover requests made from the Runnable
		// that AlbumFavoritesSet.load hands to ThreadUtils.execute.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		// The three-argument Tag constructor gives this tag PORTRAIT layout.
		AlbumHotSet hot = new AlbumHotSet("1", "Film", new Tag("1", "Film", "1"));
		// Callbacks may run on another thread, so each answer is passed through a blocking queue.
		// poll waits up to 20 seconds and yields null on a timeout, which is then printed as
		// "null".
		BlockingQueue<String> answers = new LinkedBlockingQueue<>();
		IAlbumCallback print = new IAlbumCallback() {
			// Collects the album names into a list whose toString gives a line such as "[name1,
			// name2]".
			public void onSuccess(int requestId, List<Album> data) {
				List<String> names = new ArrayList<>();
				data.forEach(a -> names.add(a.name));
				answers.add(names.toString());
			}

			public void onFailure(int requestId, ApiException e) {
				// A failure is also queued as text with its code, so each load puts exactly one
				// line in the queue whether it succeeds or fails.
				answers.add("failed, " + e.getCode());
			}
		};
		// Requests page 1 with 3 albums per page. The count printed next is read only after the
		// answer arrives or the poll times out.
		hot.loadDataAsync(1, 3, print);
		System.out.println("albumprovider hot list: " + answers.poll(20, TimeUnit.SECONDS) + " of " + hot.getAlbumCount());
		// Uid "1001" takes the logged-in path of load. With albumCount still 0, the range check
		// lets page 1 through.
		new AlbumFavoritesSet(true).loadDataNewAsync("1001", 1, 10, print);
		System.out.println("albumprovider favourites: " + answers.poll(20, TimeUnit.SECONDS));
	}

	/** video.qiyipingback2: init as an app does, two pingbacks; video.qiyipingback: one event; what the stand-in received. */
	static void pingback(Application app, StubServer server) throws Exception {
		System.setProperty("http.proxyHost", "127.0.0.1"); // fixed pingback hosts: the stand-in is their proxy
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		com.velreren.video.qiyipingback2.QiyiPingBack2 pb = com.velreren.video.qiyipingback2.QiyiPingBack2.get();
		pb.init(app, true, "5.1.0", "vrs-uuid", "3121", "dev-1");
		pb.startupAPP("1", "0");
		pb.sendCustomT11(java.util.Collections.singletonMap("ct", "example_open"));
		Thread.sleep(1500); // v2 sends after its delay, before v1's passport call changes the common fields
		// Prints the path and query of each request that PingbackRoutes.received returns for this
		// name.
		for (StubServer.Request r : com.velreren.stubs.PingbackRoutes.received(server, "msg.videoservice.example")) {
			System.out.println("pingback received: " + r.path + "?" + r.query);
		}
		// video.qiyipingback (v1): its settings, the common fields, one event
		com.velreren.video.qiyipingback.PingbackConfig.context = app;
		// The first client is configured by assigning PingbackConfig's static fields directly,
		// before the passport id is set and the event is sent.
		com.velreren.video.qiyipingback.PingbackConfig.clientVersion = "5.1.0";
		com.velreren.video.qiyipingback.QiyiPingBack.get().setPassportId("passport-1");
		com.velreren.video.qiyipingback.EventPingback.sendEvent("example_open");
		// Half a second is allowed for the event to go out before the received requests are read.
		Thread.sleep(500);
		for (StubServer.Request r : com.velreren.stubs.PingbackRoutes.received(server, "msg.stats-main.example")) {
			System.out.println("pingback v1 received: " + r.path + "?" + r.query);
		}
		System.out.println("pingback noSmooth query: " + pb.getNoSmoothUrl("1", "101", "r1", "0", "", "", "0", "1", "0"));
	}

	/** reportold (older version, through its LogRecord facade): log capture, one feedback and one tracker report. */
	static void reportold(Application app, StubServer server) throws Exception {
		com.velreren.stubs.ReportRoutes.pointAt(com.velreren.reportold.upload.config.FeedbackConfig.class,
				com.velreren.reportold.upload.config.TrackerConfig.class);

		LogRecord.init(app);
		LogRecord.i("ExampleApp", "app started");
		LogRecord.e("ExampleApp", "player error 104");
		System.out.println("reportold log tail:\n" + LogRecord.getSpecifiedSizeIqiyiLogBuffer(1));
		// The older library's sendFeedback takes the same Feedback class as report, so the
		// arguments match the ones used in report.
		Feedback feedback = new Feedback(FeedbackType.PLAYER_ERROR, "home", "video stops", "5.1", "vid1",
				"A film", "1", "0", "buffering", false);
		// old(l) wraps await's listener in the older listener type, because the two interfaces are
		// distinct types.
		await("reportold feedback", l -> LogRecord.sendFeedback(new com.velreren.reportold.upload.config.UploadExtraInfo(),
				new com.velreren.reportold.upload.config.UploadOption(), feedback, old(l)));
		// The older Tracker is built from five arguments, without the last two that the newer
		// Tracker in report takes.
		await("reportold tracker", l -> LogRecord.sendTracker(new com.velreren.reportold.upload.tracker.Tracker(
				com.velreren.reportold.upload.tracker.TrackerType.CRASH_REPORT_DEFAULT, "5.1", "box", "uuid1", "00:11:22:33:44:55"), old(l)));
	}

	/** reportold's listener type, telling the given one. */
	static com.velreren.reportold.listener.IFeedbackResultListener old(IFeedbackResultListener l) {
		// Each call is forwarded unchanged, so ReportFixture's Answer hears the older library's
		// results through the current listener type.
		return new com.velreren.reportold.listener.IFeedbackResultListener() {
			public void sendReportSuccess(String id, String message) {
				l.sendReportSuccess(id, message);
			}

			public void sendReportFailed(String message) {
				l.sendReportFailed(message);
			}
		};
	}

	/** sdk: the player plugin is installed, PlayerSdk loads it (answer on the main looper), then one player call. */
	static void sdk(Application app) throws Exception {
		FakePlayerFeature.install(app);
		// A one-element array lets the anonymous listener store the result, because captured
		// locals must be effectively final.
		String[] answer = new String[1];
		PlayerSdk.getInstance().initialize(app, new Parameter().setDeviceInfo("example-box"), new PlayerSdk.OnInitializedListener() {
			public void onSuccess() {
				answer[0] = "success";
			}

			public void onFailed(int category, int reason) {
				answer[0] = "failed " + category + "," + reason;
			}
		});
		// Each round idles the main looper and sleeps 100 ms, for at most 100 rounds (about 10
		// seconds). The loop ends as soon as either callback has set answer[0]; if neither does,
		// "sdk init: null" is printed.
		for (int i = 0; i < 100 && answer[0] == null; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(100);
		}
		System.out.println("sdk init: " + answer[0]);
		// correctMedia is called only after a successful init; on failure or no answer the step
		// ends here.
		if ("success".equals(answer[0])) {
			System.out.println("sdk corrected media: " + PlayerSdk.getInstance().correctMedia(new SdkVideo("a1", "t1", "v1", false)));
		}
	}

	/** report: a logcat recording session (the host runs the service it starts, as ReportFixture does it), then its log. */
	static void reportRecording(Application app) throws Exception {
		// Without the LOGCAT_FILE environment variable, the step returns before touching
		// LogManager again.
		if (System.getenv("LOGCAT_FILE") == null) {
			System.out.println("report recording: skipped, the stand-in logcat is set up by exec:exec");
			return;
		}
		// 100L << 20 is 104,857,600, that is 100 × 1,048,576.
		com.velreren.report.ReportFixture.freeSpace(app, 100L << 20);
		com.velreren.report.ReportFixture.clearDeviceLog();
		LogManager log = LogManager.getInstance();
		System.out.println("report recording started: " + log.isLogcatRegistered(app, false));
		org.robolectric.android.controller.ServiceController<?> service = com.velreren.report.ReportFixture.runRecordingService(app);
		// The line is written after the service is running and before the 1.5-second wait, so the
		// recording has time to pick it up before refreshLogcat stops it.
		com.velreren.report.ReportFixture.deviceLog("E MediaPlayer: error (1, -1004)"); // the device's log
		Thread.sleep(1500);
		log.refreshLogcat(app, true); // stops the recording
		// The service is ended only after refreshLogcat has stopped the recording.
		com.velreren.report.ReportFixture.endRecordingService(app, service);
		System.out.println("report recorded logcat:\n" + log.getLogcatTail(1));

		// two processes: the main one owns the recording and its MessengerService, the second one uploads through it
		log.init(app, false, true, false, null);
		// Builds the main process's MessengerService with Robolectric, creates it, and takes the
		// IBinder returned by onBind.
		android.os.IBinder relay = org.robolectric.Robolectric.buildService(com.velreren.report.log.logcat.messenger.MessengerService.class)
				.create().get().onBind(null); // the host binds the main process's service
		// Registers that binder with the shadow application, so a bindService call for the
		// MessengerService component is answered with relay.
		org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app,
				com.velreren.report.log.logcat.messenger.MessengerService.class), relay);
		// This init, with its fourth flag true, comes after the registration, so any bind it makes
		// to MessengerService already finds relay.
		log.init(app, false, true, true, null);
		// Idles the main looper so that tasks queued by init, such as service-connection
		// callbacks, run before the upload starts.
		ShadowLooper.idleMainLooper();
		Feedback feedback = new Feedback(FeedbackType.PLAYER_ERROR, "home", "no picture", "5.1", "vid2", "A film", "1", "1", "", false);
		await("report feedback from the second process", l -> LogUploader.getInstance().uploadFeedback(new UploadExtraInfo(),
				new UploadOption(), feedback, l));
	}

	/** tvapi: a channel's newest albums, through the HTTP proxy settings to the stand-in. */
	static void tvapi(Application app, StubServer server) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		// The context is set on TVApi's property before the first call.
		TVApi.getTVApiProperty().setContext(app);
		TVApi.newestList.call(new IApiCallback<ApiResultAlbumList>() {
			public void onSuccess(ApiResultAlbumList result) {
				// Prints one line per album, each with the result's total, the album name and its
				// addTime.
				for (Album album : result.getAlbumList()) {
					System.out.println("tvapi newest of " + result.total + ": " + album.name + " (" + album.addTime + ")");
				}
			}

			public void onException(ApiException e) {
				System.out.println("tvapi newest: failed, code " + e.getCode());
			}
		}, "1", "1", "3");
	}

	/** video.downloader: the offline manager on one disk; adds a catalogue film, downloads it, prints its playback URL. */
	static void downloader(Application app, StubServer server) throws Exception {
		System.setProperty("http.proxyHost", "127.0.0.1"); // play check, tmts and the reachability probe
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		// The app's external files directory serves as the downloader's only disk.
		File disk = app.getExternalFilesDir(null);
		// Adds a mounted StorageVolume for that directory to the shadowed StorageManager, so the
		// storage APIs list it as a volume.
		org.robolectric.Shadows.shadowOf(app.getSystemService(android.os.storage.StorageManager.class)).addStorageVolume(
				new StorageVolumeBuilder("disk", disk, "disk", android.os.UserHandle.getUserHandleForUid(0), "mounted").build());
		// Registers 1 << 20 = 1,048,576 total, free and available blocks for the directory, so
		// free-space checks on it find room.
		ShadowStatFs.registerStats(disk, 1 << 20, 1 << 20, 1 << 20);
		OfflineDownloader dl = OfflineDownloader.getInstance(app, "uid-1", "cookie-1", disk.getPath(), "127.0.0.1");
		// The latch is released by the first observer notification, whatever its status. Later
		// notifications are printed but do not affect the wait.
		CountDownLatch loaded = new CountDownLatch(1);
		dl.addObserver((o, arg) -> {
			DownloadResponse r = (DownloadResponse) arg;
			System.out.println("downloader: " + r.getStatus() + "/" + r.getOperation() + "/" + r.getError());
			loaded.countDown();
		});
		dl.getTaskAsync(1, 1, 60); // the stored list first, as the app's offline page does
		// Waits at most 100 rounds of 100 ms for the stored list to report back, idling the main
		// looper each round.
		for (int i = 0; i < 100 && loaded.getCount() > 0; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(100);
		}
		Album film = new Album();
		film.qpId = "201";
		film.tvQid = "20101";
		film.vid = "0"; // the stand-in answers with its first stream
		film.name = "A River in Winter";
		// add is called only after the stored list has loaded or the wait has run out.
		dl.add(film, "2");
		// Polls up to 300 rounds of 100 ms, about 30 seconds, until the album with tvQid "20101"
		// reports COMPLETE; tvQid is the lookup key for status.
		for (int i = 0; i < 300 && dl.getAlbumStatus("20101") != OfflineAlbum.Status.COMPLETE; i++) {
			// start is called once, on round 20, about two seconds after add, and is not called
			// again while the download is still running.
			if (i == 20) {
				dl.start();
			}
			ShadowLooper.idleMainLooper();
			Thread.sleep(100);
		}
		// One more idle lets a toast posted as the download ended be shown before it is read.
		// ShadowToast returns null when no toast was shown.
		ShadowLooper.idleMainLooper();
		System.out.println("downloader: the app's tip: " + ShadowToast.getTextOfLatestToast());
		System.out.println("downloader: " + film.name + " plays from " + dl.getAlbumPath("201", film.order));
		// Closes the downloader's database at the end of the step.
		dl.closeDB();
	}

	/** tvapi feedback (TVApiConfig's URLs set before first use), then speedrunner's part of a newest album's video. */
	static void tvapiFeedbackAndPart(StubServer server) throws InterruptedException {
		StubServer.pointStatic(com.velreren.tvapi.TVApiConfig.class, "feedbackUrl", server.url("/f/b/p.html"));
		StubServer.pointStatic(com.velreren.tvapi.TVApiConfig.class, "ticketUrl", server.url("/f/b/s.html"));
		StubServer.pointStatic(com.velreren.tvapi.TVApiConfig.class, "speedTestBaseUrl", server.url("/"));
		// The latch is released by either feedback callback. await waits up to 30 seconds and its
		// result is not checked, so a timeout just moves on to the next call.
		CountDownLatch sent = new CountDownLatch(1);
		com.velreren.tvapi.feedback.FeedbackSender.getInstance().send(new Feedback(FeedbackType.COMMON, "settings",
				"slow start", "5.1", "vid3", "A film", "1", "0", "", true), new com.velreren.tvapi.feedback.IFeedbackCallback() {
			public void onSuccess(String id) { System.out.println("tvapi feedback: success, id " + id); sent.countDown(); }
			public void onFail(String code) { System.out.println("tvapi feedback: failed, " + code); sent.countDown(); }
		});
		sent.await(30, TimeUnit.SECONDS);
		TVApi.newestList.call(new IApiCallback<ApiResultAlbumList>() {
			public void onSuccess(ApiResultAlbumList result) {
				// Takes the first album of the newest list; on an empty list, get(0) throws inside
				// the callback.
				Album a = result.getAlbumList().get(0);
				// The part is picked using that album's qpId and vid.
				new com.velreren.speedrunner.speedrunner.partprovider.PartProvider().pickOnePart(a.qpId, a.vid,
						new com.velreren.speedrunner.speedrunner.PartCallback() {
					public void onSuccess() { System.out.println("speedrunner: picked a part of " + a.name); }
					public void onFailure(Exception e) { System.out.println("speedrunner: failed, " + e.getMessage()); }
				});
			}
			public void onException(ApiException e) { System.out.println("tvapi newest: failed, code " + e.getCode()); }
		}, "1", "1", "1");
	}

	/** video.downloader: the weekend cinema gets two pushed films, downloads them and tells its action callback. */
	static void weekend(Application app, StubServer server) throws Exception {
		System.setProperty("http.proxyHost", "127.0.0.1"); // play check and m3u8 description: the stand-in
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		// A fresh temporary directory is created on each run, so files from earlier runs do not
		// carry over.
		java.io.File dir = java.nio.file.Files.createTempDirectory("weekend").toFile();
		org.robolectric.shadows.ShadowStatFs.registerStats(dir, 1 << 20, 1 << 20, 1 << 20); // 4 GB free
		com.velreren.video.downloader.type.WeekendCinema wc = com.velreren.video.downloader.type.WeekendCinema.getInstance(
				app, dir.getPath(), "qiyi-key", "dfp-1", "ck-1");
		// Callback names are appended in the order they are called; for example, two onPrepare
		// calls give "prepare prepare ". The loop below matches on this text.
		StringBuilder heard = new StringBuilder();
		wc.setDowloadActionCallback(new com.velreren.video.downloader.type.WeekendCinema.DownloadActionCallback() {
			public void onPrepare(android.content.Context c) { heard.append("prepare "); }
			public void onStart() { heard.append("start "); }
			public void onPaused() { heard.append("pause "); }
			public void onEnd(android.content.Context c) { heard.append("end "); }
			public void onLoadDbDone() { heard.append("loaded "); }
		});
		Thread.sleep(500); // the database loads on its own thread
		java.util.List<Album> films = new java.util.ArrayList<Album>();
		for (String qpId : new String[] {"201", "202"}) {
			Album a = new Album();
			a.qpId = qpId;
			// tvQid is qpId with "01" appended, for example "201" → "20101". It is the key for
			// status and path below.
			a.tvQid = qpId + "01";
			a.vid = "0"; // the stand-in then names the stream's vid
			a.name = "film " + qpId;
			films.add(a);
		}
		// Both films are added in one call.
		wc.add(films, "2", null);
		// Runs up to 100 rounds of 100 ms and ends once "end" appears in the heard text.
		for (int i = 0; i < 100 && !heard.toString().contains("end"); i++) {
			// start is called in every round while the text still ends with two prepares, so it
			// can run more than once until another callback appends to the text.
			if (heard.toString().endsWith("prepare prepare ")) { // both added
				wc.start();
			}
			ShadowLooper.idleMainLooper();
			Thread.sleep(100);
		}
		for (Album a : films) {
			// Status and path are both looked up by tvQid.
			System.out.println("weekend " + a.name + ": " + wc.getAlbumStatus(a.tvQid) + " (5 = complete) at " + wc.getAlbumPath(a.tvQid));
		}
		System.out.println("weekend callback heard: " + heard);
		wc.closeDB();
	}

	/**
	 * Lets each await call pass a lambda that starts one upload with the listener that await
	 * supplies.
	 */
	interface Upload {
		void start(IFeedbackResultListener listener);
	}

	/** Starts an upload and prints what its listener (ReportFixture's, told on the main looper) hears. */
	static void await(String what, Upload upload) throws InterruptedException {
		// A new Answer is made on each call, so answers from different uploads never mix.
		com.velreren.report.ReportFixture.Answer answer = new com.velreren.report.ReportFixture.Answer();
		upload.start(answer);
		answer.await();
		// A failure is printed first even if ids also arrived. Otherwise a non-null upload id or
		// form id counts as success, and with neither the upload is reported as having no answer.
		if (answer.failure != null) {
			System.out.println(what + ": failed, " + answer.failure);
		} else if (answer.id != null || answer.formId != null) {
			System.out.println(what + ": success, upload id " + answer.id + ", form id " + answer.formId);
		} else {
			System.out.println(what + ": no answer");
		}
	}
}
