/*
 * Robolectric tests that drive WeekendCinema against the stub server, covering the download of
 * pushed films, play history kept in its database, deletion of old films when storage runs low,
 * and the QSV mode in which tasks live on a local loader server. open() gets the instance, sets a
 * callback that records each action name, registers an observer and waits for the first listing;
 * close() flushes queued writes before closing the database. The tests reuse flushDb and
 * onFirstProgress from OfflineDownloaderTest and poll with until().
 */
package com.velreren.video.downloader.type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Looper;

import com.velreren.tvapi.tv2.TVApiTest;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.video.downloader.Constants;
import com.velreren.video.downloader.DownloadResponse;
import com.velreren.video.downloader.Downloader;
import com.velreren.video.downloader.model.OfflineAlbum;
import com.velreren.video.downloader.model.OfflineAlbum.Status;
import com.velreren.video.downloader.task.TaskInfo.TaskStatus;
import com.velreren.video.utils.NetWorkManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Observer;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class WeekendCinemaTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Copy-on-write lists, since callbacks and observer notifications may come from other threads
	 * while until() reads them.
	 */
	private final List<String> actions = new CopyOnWriteArrayList<String>();
	private final List<DownloadResponse> events = new CopyOnWriteArrayList<DownloadResponse>();
	private final Observer observer = (o, arg) -> events.add((DownloadResponse) arg);
	private Application app;
	private File dir;
	private WeekendCinema wc;
	/**
	 * WEEKEND_PORT as it was before the test; the QSV test overwrites it, and tearDown puts this
	 * value back.
	 */
	private final int port = Constants.WEEKEND_PORT;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		TVApiTest.proxyToStub(); // play check, tmts and the reachability probe go to the stand-in
		NetWorkManager.getInstance().init(app);
		dir = tmp.getRoot();
		ShadowStatFs.registerStats(dir, 1 << 20, 1 << 20, 1 << 20); // 4 GB free
	}

	@After
	public void tearDown() {
		// The finally restores the download server and port even when close throws.
		try {
			close();
		} finally {
			Downloader.setDownloadServer(Constants.DownloadServer.QVI);
			Constants.WEEKEND_PORT = port;
		}
	}

	/** Gets the weekend cinema as the app does and waits until its database is loaded. */
	private void open() {
		wc = WeekendCinema.getInstance(app, dir.getPath(), "qiyi-key", "dfp-1", "ck-1");
		wc.setDowloadActionCallback(new WeekendCinema.DownloadActionCallback() {
			public void onPrepare(Context context) {
				actions.add("prepare");
			}

			public void onStart() {
				actions.add("start");
			}

			public void onPaused() {
				actions.add("pause");
			}

			public void onEnd(Context context) {
				actions.add("end");
			}

			public void onLoadDbDone() {
			}
		});
		wc.addObserver(observer);
		// Cleared first, so a GET_TASK_DONE from an earlier open cannot end the wait.
		events.clear();
		wc.getTaskAsync(1); // the list follows the load
		until(() -> events.stream().anyMatch(r -> r.getStatus() == TaskStatus.GET_TASK_DONE));
	}

	private void close() {
		if (wc != null) {
			OfflineDownloaderTest.flushDb();
			wc.deleteObserver(observer);
			wc.closeDB();
			// Nulled, so a second close, as in tearDown after a test's own close, does nothing.
			wc = null;
		}
	}

	/**
	 * Unlike OfflineDownloaderTest.await it consumes nothing: it checks the condition every 20 ms
	 * while idling the main looper, and fails with "timed out" after 20 s.
	 */
	private static void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** A film of the stand-in's catalogue (qpId 201..205, tvQid qpId + "01"). */
	private static Album film(String qpId) {
		Album a = new Album();
		a.qpId = qpId;
		// For example, qpId 201 gives tvQid 20101.
		a.tvQid = qpId + "01";
		a.vid = "0"; // unknown: the stand-in answers with the first stream, whose vid is then asked for
		a.name = "film " + qpId;
		a.chnId = 1;
		return a;
	}

	private Status status(Album a) {
		return wc.getAlbumStatus(a.tvQid);
	}

	private void push(Album... albums) {
		// With a null path the files land directly in dir, as the file checks below show.
		wc.add(Arrays.asList(albums), "2", null);
		// Waits until every pushed film is stored as WAITING.
		until(() -> Arrays.stream(albums).allMatch(a -> status(a) == Status.WAITING));
	}

	@Test
	public void pushedFilmsDownloadOneAfterAnotherAndKeepTheirPlayHistory() {
		open();
		Album a = film("201");
		Album b = film("202");
		push(a, b);
		wc.start();
		until(() -> status(a) == Status.COMPLETE && status(b) == Status.COMPLETE && actions.contains("end"));
		// Weekend files sit directly in dir and end in -2-2.qvi, whereas OfflineDownloader's end
		// in -2-1.qvi.
		assertTrue(new File(dir, "201-20101-2-2.qvi").length() > 0);
		assertTrue(wc.getAlbumPath(b.tvQid).endsWith(new File(dir, "202-20201-2-2.qvi").getPath() + ".m3u8"));
		wc.pauseDowload();
		// The set drops repeats but keeps first-seen order, so each action must have happened and
		// have first occurred in this order.
		assertEquals("[prepare, start, end, pause]", new LinkedHashSet<String>(actions).toString());

		assertFalse(wc.hasPlayHistory(film("203"))); // never pushed
		// Stores 600 as b's play time; close and open show it is read back from the database into
		// the asked Album.
		wc.updateHistory(b.tvQid, 600);
		close(); // the history is in the database
		open();
		Album asked = film("202");
		assertTrue(wc.hasPlayHistory(asked));
		assertEquals(600, asked.playTime);
	}

	@Test
	public void pauseDowloadPausesTheRunningFilm() {
		open();
		Album a = film("201");
		push(a);
		AtomicBoolean paused = new AtomicBoolean();
		OfflineDownloaderTest.onFirstProgress(a, () -> { // the player starts while the film downloads
			wc.pauseDowload();
			paused.set(true);
		});
		wc.start();
		until(paused::get);
		assertEquals(Status.WAITING, status(a)); // stopped, to go on at the next start
	}

	@Test
	public void outOfStorageDeletesFilmsOlderThanTheDaysSetAndThePushRecordKeepsThemOut() throws Exception {
		open();
		Album oldest = film("201");
		Album old = film("202");
		Album recent = film("203");
		push(oldest, old, recent);
		// The push writes must be in the database before it is edited directly below.
		OfflineDownloaderTest.flushDb();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(dir, "offline_database/weekend.db").getPath(), null, 0);
		// Ages the rows: 201 six days old, 202 four days old, 203 one day old.
		db.execSQL("UPDATE albums SET time_stamp=datetime('now','-6 day') WHERE tv_qid='20101'");
		db.execSQL("UPDATE albums SET time_stamp=datetime('now','-4 day') WHERE tv_qid='20201'");
		db.execSQL("UPDATE albums SET time_stamp=datetime('now','-1 day') WHERE tv_qid='20301'");
		db.close();

		// 1000 available 4096-byte blocks are 4,096,000 bytes, about 4 MB.
		ShadowStatFs.registerStats(dir, 1 << 20, 1000, 1000); // 4 MB free
		// With 3 days, 201 (6 days) and 202 (4 days) are over the limit and 203 (1 day) is not.
		wc.setDayForDelete(3);
		CountDownLatch busy = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(() -> { // the database's queued deletes wait behind this
			try {
				busy.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		try {
			wc.start();
			until(() -> status(oldest) == Status.ERROR && actions.contains("end")); // ERROR: no such album any more
		} finally {
			// Released even on timeout, so the executor is not left blocked for later tests.
			busy.countDown();
		}
		assertEquals(Status.ERROR, status(old));
		assertEquals(Status.WAITING, status(recent));
		assertFalse(new File(dir, "201-20101-2-2.qvi").exists());
		assertFalse(new File(dir, "202-20201-2-2.qvi").exists());

		// 201 was pushed before, so it is not added again; only 203 is left.
		wc.add(Arrays.asList(film("201")), "2", null); // pushed before: skipped
		assertEquals(1, wc.getAllTask().size());

		wc.pause(recent); // a manual pause of a waiting film stores PAUSE (and does not call itself again)
		assertEquals(Status.PAUSE, status(recent));
	}

	@Test
	public void qsvBackendKeepsTheTasksOnTheLoaderServer() throws Exception {
		// A free port is found as in OfflineDownloaderTest and given to the loader server.
		try (ServerSocket free = new ServerSocket(0)) {
			Constants.WEEKEND_PORT = free.getLocalPort();
		}
		Downloader.setDownloadServer(Constants.DownloadServer.QSV);
		open();
		Album a = film("203");
		push(a);
		OfflineAlbum added = wc.getAllTask().get(0);
		String vid = added.getAuthVrsVid();
		// Right after a push the loader server holds the task but is not loading it.
		assertEquals(0, loaderTask(vid).optInt("isloading"));

		events.clear();
		wc.getTaskAsync(1); // the list comes from the loader server
		until(() -> events.stream().anyMatch(r -> r.getStatus() == TaskStatus.GET_TASK_DONE));
		// In QSV mode the file name is the vid plus .qsv.
		assertEquals(vid + ".qsv", added.getFileName());
		OfflineAlbum[] info = new OfflineAlbum[2];
		wc.getAlbumInfo(a.tvQid, album -> info[0] = album);
		// Looked up both by tvQid and by qpId with order; both answers come through callbacks.
		wc.getAlbumInfo(a.qpId, a.order, album -> info[1] = album);
		until(() -> info[0] != null && info[1] != null);
		assertEquals(a.tvQid, info[1].tvQid);

		wc.start();
		// start makes the loader server load it; pause sets isloading back to 0, and delete
		// removes the task there.
		until(() -> loaderTask(vid).optInt("isloading") == 1);
		assertEquals(Status.DOWNLOADING, status(a));
		wc.pause(a);
		until(() -> status(a) == Status.PAUSE);
		assertEquals(0, loaderTask(vid).optInt("isloading"));
		wc.delete(a);
		until(() -> status(a) == Status.ERROR);
		assertNull(loaderTask(vid));
	}

	/** The loader server's task of that vid (getalltask), or null. */
	private JSONObject loaderTask(String vid) {
		try {
			// NO_PROXY sends the request straight to the local port rather than through any
			// configured proxy.
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + wc.getPort()
					+ "/download?cmd=getalltask&status=1").openConnection(Proxy.NO_PROXY);
			// setDoOutput with an empty body makes this a POST.
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(new byte[0]);
			}
			// The \A delimiter makes Scanner return the whole body as one token.
			JSONArray tasks = new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next())
					.getJSONArray("task");
			for (int i = 0; i < tasks.length(); i++) {
				if (vid.equals(tasks.getJSONObject(i).getString("vid"))) {
					return tasks.getJSONObject(i);
				}
			}
			return null;
		} catch (Exception e) {
			// Any I/O or JSON failure fails the test.
			throw new AssertionError(e);
		}
	}
}
