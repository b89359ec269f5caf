/*
 * Robolectric tests that drive OfflineDownloader against a stub HTTP server and two fake storage
 * volumes: a fixed primary one and a removable one. Each test gets the manager through restart(),
 * which registers an observer that appends every DownloadResponse to events. await() then idles
 * the main looper and takes the first matching response off that list, so a later wait never sees
 * it again. Database writes run on AsyncTask's serial executor, so flushDb() runs before any
 * close. The static helpers flushDb, await and onFirstProgress are shared with WeekendCinemaTest.
 */
package com.velreren.video.downloader.type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.UserHandle;
import android.os.storage.StorageManager;

import com.velreren.stubs.PingbackRoutes;
import com.velreren.stubs.StubServer;
import com.velreren.tvapi.tv2.TVApiTest;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.video.database.OfflineDownloadDb;
import com.velreren.video.downloadengine.nativedownload.DownloadInfo;
import com.velreren.video.downloadengine.nativedownload.DownloadListener;
import com.velreren.video.downloadengine.nativedownload.DownloadStatus;
import com.velreren.video.downloadengine.nativedownload.DownloadTaskHandler;
import com.velreren.video.downloadengine.nativedownload.NativeDownloadManager;
import com.velreren.video.downloader.Constants;
import com.velreren.video.downloader.DownloadResponse;
import com.velreren.video.downloader.Downloader;
import com.velreren.video.downloader.model.FetchAlbumSizeResponse;
import com.velreren.video.downloader.model.OfflineAlbum;
import com.velreren.video.downloader.task.TaskInfo.TaskError;
import com.velreren.video.downloader.task.TaskInfo.TaskOperation;
import com.velreren.video.downloader.task.TaskInfo.TaskStatus;
import com.velreren.video.downloader.task.params.DeleteTask;
import com.velreren.video.downloader.task.params.DeleteTask.DeleteMode;
import com.velreren.video.downloader.task.params.ErrorTaskInfo;
import com.velreren.video.downloader.utils.OfflineAlbumConverter;
import com.velreren.video.downloader.utils.StorageUtils.StorageUnit;
import com.velreren.video.utils.NetWorkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class OfflineDownloaderTest {

	/**
	 * Temporary directories for the two volumes, created only while still null and reused by later
	 * setUp calls that see the same static.
	 */
	private static File internal;
	private static File usb;

	/**
	 * Filled by the observer on whatever thread notifies; readers iterate over a copy, and await
	 * removes each response it returns.
	 */
	private final List<DownloadResponse> events = new ArrayList<DownloadResponse>();
	private final Observer observer = (o, arg) -> events.add((DownloadResponse) arg);
	private Application app;
	private OfflineDownloader dl;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		if (internal == null) {
			internal = Files.createTempDirectory("internal").toFile();
			usb = Files.createTempDirectory("usb").toFile();
		}
		TVApiTest.proxyToStub(); // play check and tmts (vendor hosts) and the reachability probe go to the stand-in
		NetWorkManager.getInstance().init(app); // each test has its own Application; the manager's is handed in once
		StorageManager sm = (StorageManager) app.getSystemService(Context.STORAGE_SERVICE);
		// Clears volumes left by an earlier test so only the two added below are known: internal
		// is primary and fixed, usb is removable.
		shadowOf(sm).resetStorageVolumeList();
		shadowOf(sm).addStorageVolume(volume("internal", internal, false));
		shadowOf(sm).addStorageVolume(volume("usb", usb, true));
		// Robolectric's stat shadow uses 4096-byte blocks, so 1,048,576 available blocks give 4096
		// MB, the figure checked in queriesAnswerFromTheStoreWhichSurvivesARestart.
		ShadowStatFs.registerStats(internal, 1 << 20, 1 << 20, 1 << 20); // 4 GB free
		ShadowStatFs.registerStats(usb, 1 << 20, 1 << 20, 1 << 20);
		// Every test starts from an empty store: the manager first loads what earlier tests left,
		// then deleteAll clears it, and the CLEAR response confirms this.
		dl = restart();
		dl.deleteAll();
		await(r -> r.getOperation() == TaskOperation.CLEAR);
	}

	@After
	public void tearDown() {
		dl.stop(); // the next test gets the manager anew (on its own application), its downloads stopped
		close();
		Downloader.setDownloadServer(Constants.DownloadServer.QVI); // after the close, which stops a QSV loader server
	}

	/**
	 * Builds a mounted volume whose id and description are both id; a removable volume is never
	 * primary, so the two calls in setUp yield exactly one primary.
	 */
	private static android.os.storage.StorageVolume volume(String id, File path, boolean removable) {
		return new StorageVolumeBuilder(id, path, id, UserHandle.getUserHandleForUid(0), Environment.MEDIA_MOUNTED)
				.setIsRemovable(removable).setIsPrimary(!removable).build();
	}

	/** Closes the manager (if open) and gets it again as the app does; waits until its store is loaded. */
	private OfflineDownloader restart() {
		// Closing first flushes queued writes, so the new instance reads everything the old one
		// stored.
		close();
		dl = OfflineDownloader.getInstance(app, "uid-1", "cookie-1", internal.getPath(), "127.0.0.1");
		dl.addObserver(observer);
		// Its GET_TASK_DONE response is the signal that the store has been read.
		dl.getTaskAsync(1, 1, 60);
		await(r -> r.getStatus() == TaskStatus.GET_TASK_DONE);
		return dl;
	}

	private void close() {
		if (dl != null) {
			// The writes queued so far finish before closeDB runs.
			flushDb();
			dl.deleteObserver(observer);
			dl.closeDB();
		}
	}

	/** Waits for the database writes queued so far (they run one after another on AsyncTask's serial executor). */
	public static void flushDb() {
		final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
		// A no-op task queued behind all earlier ones; execute() uses the serial executor, so its
		// countDown runs only after they finish.
		new android.os.AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				done.countDown();
				return null;
			}
		}.execute();
		try {
			// Fails the test if the queue has not drained within 10 s.
			assertTrue(done.await(10, java.util.concurrent.TimeUnit.SECONDS));
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** An album of the stand-in's catalogue (tvQid 20101..20501 films, 30101..30301 series). */
	private static Album album(String qpId, String tvQid, int order, int isSeries) {
		Album a = new Album();
		a.tvQid = tvQid;
		a.vid = "0"; // the stand-in answers an unknown vid with the first stream, whose vid is then asked for
		a.qpId = qpId;
		a.name = "film " + a.tvQid;
		a.order = order;
		a.isSeries = isSeries;
		a.chnId = 1;
		return a;
	}

	private DownloadResponse await(Predicate<DownloadResponse> p) {
		return await(events, p);
	}

	/** Takes the first of the events (an observer's list) that matches, running the main looper meanwhile; fails after 20 s. */
	public static DownloadResponse await(List<DownloadResponse> events, Predicate<DownloadResponse> p) {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			// Iterates over a copy because the observer may append while the loop runs.
			for (DownloadResponse r : new ArrayList<DownloadResponse>(events)) {
				if (p.test(r)) {
					// Removing the match keeps a later await with the same predicate from taking
					// this response again.
					events.remove(r);
					return r;
				}
			}
			try {
				// Pause between polls; responses posted from background threads need real time to
				// arrive.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// On timeout the message lists status/operation/error of every unconsumed response, to
		// show what arrived instead.
		StringBuilder sb = new StringBuilder();
		for (DownloadResponse r : events) {
			sb.append(r.getStatus()).append('/').append(r.getOperation()).append('/').append(r.getError()).append(' ');
		}
		throw new AssertionError("no such event; got " + sb);
	}

	private static Predicate<DownloadResponse> on(Album a, TaskStatus status, TaskOperation op) {
		// Matches one album's response by tvQid; responses without an album, such as CLEAR or
		// GET_TASK_DONE, never match.
		return r -> r.getStatus() == status && r.getOperation() == op && r.getOfflineAlbum() != null
				&& a.tvQid.equals(r.getOfflineAlbum().tvQid);
	}

	private OfflineAlbum add(Album a) {
		// Definition "2" is used throughout; it is the third dash-separated field of the file
		// names checked below.
		dl.add(a, "2");
		return await(on(a, TaskStatus.ADDING, TaskOperation.ADD)).getOfflineAlbum();
	}

	private void complete(Album a) {
		await(on(a, TaskStatus.COMPLETED, TaskOperation.UPDATE_PROGRESS));
	}

	/** The offline-click pingbacks (v2) received so far for that film. */
	private static long offlineClicks(String tvQid) {
		// Counts the pingbacks received by the stub server whose a parameter is tvclkoffline and
		// whose r parameter is the film's tvQid.
		return PingbackRoutes.received(StubServer.get(), "msg.videoservice.example").stream()
				.filter(r -> "tvclkoffline".equals(r.param("a")) && tvQid.equals(r.param("r"))).count();
	}

	/** Runs the action once, right after the album's first progress (on the engine's thread, before the next segment), offline or weekend. */
	static void onFirstProgress(Album a, Runnable action) {
		// compareAndSet lets the action run at most once, although progress arrives repeatedly.
		AtomicBoolean once = new AtomicBoolean();
		NativeDownloadManager.getInstance().setDownloadListener(new DownloadListener() {
			public void onPercentChange(DownloadStatus s) {
				// Engine file names start with tvQid and an underscore (tvQid_1 for this manager,
				// tvQid_2 for the weekend cinema, as the keys built in these tests show), so the
				// prefix catches either; a zero total size means the size is not known yet and is
				// skipped.
				if (s.getFileName().startsWith(a.tvQid + "_") && s.getTotalSize() > 0 && once.compareAndSet(false, true)) {
					action.run();
				}
			}

			// The other callbacks stay empty; only progress is used.
			public void onSateChange(DownloadStatus s) {
			}

			public void onError(DownloadStatus s) {
			}

			public void onDeleteCompleted(List<DownloadStatus> done, List<DownloadStatus> failed) {
			}
		});
	}

	@Test
	public void addAuthorisesSizesAndStoresTheAlbum() throws Exception {
		Album a = album("qp1", "20101", 1, 0);
		// Taken before adding, so only clicks caused by this add are counted.
		long clicks = offlineClicks(a.tvQid);
		OfflineAlbum added = add(a);
		// The pingback may arrive after the ADD response, so the count is polled for up to 10 s.
		for (long end = System.currentTimeMillis() + 10000; offlineClicks(a.tvQid) == clicks
				&& System.currentTimeMillis() < end;) {
			Thread.sleep(20);
		}
		assertTrue(offlineClicks(a.tvQid) > clicks); // a=tvclkoffline, as QiyiPingBack.addOfflineTask sends it
		// The .qvi name joins qpId, tvQid, definition and 1 with dashes under the storage's
		// subdirectory; adding creates it before any segment is downloaded.
		File qvi = new File(internal, "iqiyi/qp1-" + a.tvQid + "-2-1.qvi");
		assertTrue(qvi.exists());
		// A positive total length, WAITING status and a single task show the add authorised and
		// sized the album without starting it; the /hls/ request shows the stream was fetched for
		// it.
		assertTrue(added.getTotalLen() > 0);
		assertEquals(OfflineAlbum.Status.WAITING, dl.getAlbumStatus(a.tvQid));
		assertEquals(1, dl.getAllTask().size());
		assertFalse(StubServer.get().received("/hls/").isEmpty());

		// add(list, definite, path) puts the album on the given storage
		Album b = album("qp2", "20201", 1, 0);
		List<Album> list = new ArrayList<Album>();
		list.add(b);
		dl.add(list, "2", usb.getPath());
		await(on(b, TaskStatus.ADDING, TaskOperation.ADD));
		assertTrue(new File(usb, "iqiyi/qp2-" + b.tvQid + "-2-1.qvi").exists());
	}

	@Test
	public void startDownloadsSegmentsIntoTheQviAndThenTheNextAlbum() throws Exception {
		Album a = album("qp1", "20101", 1, 0);
		Album b = album("qp2", "20201", 1, 0);
		add(a);
		add(b);
		// the engine's download of the same film for the weekend cinema (key tvQid_2) is not this manager's
		DownloadTaskHandler engine = NativeDownloadManager.getInstance();
		DownloadInfo weekend = new DownloadInfo();
		weekend.setVideoName(a.tvQid + "_2");
		weekend.setUrl(StubServer.get().url("/hls/a" + a.tvQid + "/index.m3u8"));
		weekend.setFilePath(new File(usb, "weekend.qvi").getPath());
		engine.startTask(weekend);
		// Waits up to 20 s for the engine to drop the finished task.
		for (long end = System.currentTimeMillis() + 20000; engine.hasTask(weekend) && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		// Still WAITING: the engine's events for the tvQid_2 key did not change this manager's
		// album.
		assertEquals(OfflineAlbum.Status.WAITING, dl.getAlbumStatus(a.tvQid));
		dl.start();
		await(on(a, TaskStatus.DOWNLOADING, TaskOperation.START));
		// Both albums reach COMPLETED after a single start().
		complete(a);
		complete(b);
		shadowOf(Looper.getMainLooper()).idle();
		// The latest toast names b.
		assertEquals("《film 20201》已下载完成", ShadowToast.getTextOfLatestToast()); // the app's tip
		OfflineAlbum done = dl.getAlbumInfo(a.tvQid);
		assertEquals(100, done.getProgress());
		assertEquals(done.getTotalLen(), done.getDonwloadLen());
		String qvi = internal.getPath() + "/iqiyi/qp1-" + a.tvQid + "-2-1.qvi";
		assertEquals("http://127.0.0.1:-1" + qvi + ".m3u8", dl.getAlbumPath("qp1", 1));
		assertTrue(new File(qvi).length() >= done.getTotalLen());
		assertEquals("http://127.0.0.1:-1" + qvi + ".m3u8", restart().hasLocalVideo("qp1", 1));
	}

	@Test
	public void pausedAlbumWaitsUntilStartedAgain() {
		Album a = album("qp1", "20101", 1, 0);
		add(a);
		onFirstProgress(a, () -> dl.pause(a)); // paused while running
		dl.start();
		// The progress response comes first; the pause response follows once the action has run on
		// the engine thread.
		await(on(a, TaskStatus.UPDATE_PROGRESS, TaskOperation.UPDATE_PROGRESS));
		DownloadResponse paused = await(on(a, TaskStatus.PAUSED, TaskOperation.PAUSE));
		assertTrue(paused.getOfflineAlbum().getProgress() < 100);
		DownloadInfo key = new DownloadInfo();
		key.setVideoName(a.tvQid + "_1");
		// This manager's engine key is tvQid_1; no task under it means the download was stopped,
		// not just marked.
		assertFalse(NativeDownloadManager.getInstance().hasTask(key)); // the engine stopped it
		assertEquals(TaskError.NONE, paused.getError());
		// A plain start() skips an album paused by hand: it stays PAUSE until start(a) names it.
		dl.start();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(OfflineAlbum.Status.PAUSE, dl.getAlbumStatus(a.tvQid));

		dl.start(a);
		complete(a);
		// COMPLETE is stored, so it survives a restart.
		assertEquals(OfflineAlbum.Status.COMPLETE, restart().getAlbumStatus(a.tvQid));
	}

	@Test
	public void stopWhileDownloadingPausesTheRunningAlbum() {
		Album a = album("qp1", "20101", 1, 0);
		add(a);
		AtomicReference<String> stopped = new AtomicReference<String>();
		onFirstProgress(a, () -> { // the pause empties the downloading list stop goes through
			try {
				// A RuntimeException from stop() is kept as text, so the assertion below shows it
				// instead of it being lost on the engine thread.
				dl.stop();
				stopped.set("stopped");
			} catch (RuntimeException e) {
				stopped.set(e.toString());
			}
		});
		dl.start();
		// Spins with idle() and no sleep until the action has run, for at most 20 s.
		for (long end = System.currentTimeMillis() + 20000; stopped.get() == null && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("stopped", stopped.get());
		DownloadInfo key = new DownloadInfo();
		key.setVideoName(a.tvQid + "_1");
		assertFalse(NativeDownloadManager.getInstance().hasTask(key));
		// stop leaves the album WAITING, whereas pause stores PAUSE.
		assertEquals(OfflineAlbum.Status.WAITING, dl.getAlbumStatus(a.tvQid));
	}

	@Test
	public void deleteRemovesFileAndRow() {
		Album a = album("qp1", "20101", 1, 0);
		// The two episodes of one series share qpId qpS and differ by order.
		Album e1 = album("qpS", "30101", 1, 1);
		Album e2 = album("qpS", "30201", 2, 1);
		add(a);
		add(e1);
		add(e2);
		File qvi = new File(internal, "iqiyi/qp1-" + a.tvQid + "-2-1.qvi");
		dl.delete(a);
		// NOT_TASK with DELETE is the response once the album and its file are gone.
		await(on(a, TaskStatus.NOT_TASK, TaskOperation.DELETE));
		assertFalse(qvi.exists());
		assertNull(dl.getAlbumInfo(a.tvQid));

		assertEquals(2, dl.getEpisodeList("qpS").size());
		DeleteTask part = new DeleteTask(); // a partial delete as the engine reports it: e1's file deleted, e2's not
		part.setDeleteMode(DeleteMode.DELETE_PART);
		part.setAlbums(new ArrayList<OfflineAlbum>(List.of(dl.getAlbumInfo(e1.tvQid))));
		dl.onDeleteRequest(part);
		// Takes any DELETE response; its error must be NONE.
		assertEquals(TaskError.NONE, await(r -> r.getOperation() == TaskOperation.DELETE).getError());
		// Only the album listed in the partial delete was removed.
		assertEquals(1, dl.getEpisodeList("qpS").size());
		dl.deleteEpisodes("qpS");
		await(r -> r.getStatus() == TaskStatus.NOT_TASK && r.getOperation() == TaskOperation.DELETE);
		// With no episodes left the list is null, not empty.
		assertNull(dl.getEpisodeList("qpS"));
		// The restart confirms the deletes reached the database.
		assertTrue(restart().getAllTask().isEmpty());

		add(a); // deleteAll: every file and row
		add(e1);
		dl.deleteAll();
		await(r -> r.getOperation() == TaskOperation.CLEAR);
		assertFalse(qvi.exists());
		assertTrue(dl.getAllTask().isEmpty());
		assertTrue(restart().getAllTask().isEmpty());
	}

	@Test
	public void batchAddStoresEveryAlbum() {
		ErrorTaskInfo task = new ErrorTaskInfo(); // as the QSV loader server's answer to one addtask of two albums
		task.setAlbums(OfflineAlbumConverter.toOfflineAlbums(List.of(album("qp1", "20101", 1, 0),
				album("qp2", "20201", 1, 0)), internal.getPath() + "/iqiyi", "2", 1, 1, null));
		task.setFinished(true);
		dl.addRequest(task);
		// A single ADD response answers the batch; both albums are then in memory and, after the
		// restart, in the store.
		assertEquals(TaskStatus.ADDING, await(r -> r.getOperation() == TaskOperation.ADD).getStatus());
		assertEquals(2, dl.getAllTask().size());
		assertEquals(2, restart().getAllTask().size());
	}

	@Test
	public void queriesAnswerFromTheStoreWhichSurvivesARestart() {
		Album e1 = album("qpS", "30101", 1, 1);
		Album e2 = album("qpS", "30201", 2, 1);
		add(e1);
		add(e2);
		dl = restart();
		List<OfflineAlbum> all = dl.getAllTask();
		assertEquals(1, all.size()); // one entry per series
		assertEquals(2, dl.getEpisodeList("qpS").size());
		// The series status and progress come from its episodes: WAITING and 0 before any
		// download.
		assertEquals(TaskStatus.WAITING, dl.getEpisodesStatus("qpS"));
		assertEquals(0, dl.getEpisodesProgress("qpS"));
		OfflineAlbum copy = dl.getAlbumWithIdAndOrder("qpS", 2);
		assertEquals(e2.tvQid, copy.tvQid);
		assertEquals(e2.name, copy.name);
		assertEquals(OfflineAlbum.Status.WAITING, dl.getAlbumStatus("qpS", 2));
		assertEquals(e1.tvQid, dl.getAlbumInfo("qpS", 1).tvQid);
		assertNull(dl.getAlbumPath("qpS", 1)); // not downloaded yet
		final OfflineAlbum[] info = new OfflineAlbum[1];
		dl.getAlbumInfo(e2.tvQid, album -> info[0] = album);
		assertEquals(e2.name, info[0].name);
		// 1,048,576 available blocks × 4096 bytes = 4096 MB, as registered in setUp.
		assertEquals(4096.0, dl.getAvailableStorageSize(StorageUnit.MB, 1), 0.01);
		dl.getTaskAsync(1, 1, 60);
		// A fresh listing also collapses the two episodes into one entry.
		assertEquals(1, await(r -> r.getStatus() == TaskStatus.GET_TASK_DONE).getOfflineAlbums().size());
	}

	@Test
	public void storeWhoseUpgradeFailsIsNotOpened() {
		close();
		dl = null; // closed: got again below
		// The manager's store lives under the storage path passed to getInstance.
		File file = new File(internal, "offline_database/offline.db");
		assertTrue(file.delete());
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null); // version 1, rows the upgrade cannot copy
		old.execSQL("CREATE TABLE albums(id INTEGER PRIMARY KEY AUTOINCREMENT, album_mid VARCHAR(30), tvid VARCHAR(30))");
		old.setVersion(1);
		old.close();
		try {
			assertNull(new OfflineDownloadDb(app, internal.getPath()).getDatabase()); // not handed out in its old schema
		} finally {
			// The old file is removed and the manager reopened, so tearDown closes a live instance
			// and later tests start from a new store.
			file.delete();
			restart();
		}
	}

	@Test
	public void sizeBeforeDownload() {
		Album a = album("qp1", "20101", 1, 0);
		final FetchAlbumSizeResponse[] got = new FetchAlbumSizeResponse[1];
		// The size comes back through the callback, which the loop below waits for while idling
		// the main looper; sizing alone stores nothing, as the final assertion checks.
		dl.getAlbumSizeAsync(a, "2", response -> got[0] = response);
		long end = System.currentTimeMillis() + 20000;
		while (got[0] == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(got[0]);
		assertTrue(got[0].getAlbum().getTotalLen() > 0);
		assertTrue(dl.getAllTask().isEmpty());
	}

	@Test
	public void changePathMovesTheQviToTheOtherStorage() {
		Album a = album("qp1", "20101", 1, 0);
		add(a);
		// changePath returns true when the move is accepted; the CHANGE_PATH response marks it
		// done.
		assertTrue(dl.changePath(a, usb.getPath()));
		await(r -> r.getOperation() == TaskOperation.CHANGE_PATH);
		assertFalse(new File(internal, "iqiyi/qp1-" + a.tvQid + "-2-1.qvi").exists());
		assertTrue(new File(usb, "iqiyi/qp1-" + a.tvQid + "-2-1.qvi").exists());
		// The stored path is the storage root plus the subdirectory, with a trailing slash.
		assertEquals(usb.getPath() + "/iqiyi/", dl.getAlbumInfo(a.tvQid).getPath());
		// the moved file is found again after a restart
		assertEquals(usb.getPath() + "/iqiyi/", restart().getAlbumInfo(a.tvQid).getPath());
	}

	@Test
	public void mountedStorageIsRescanned() throws Exception {
		Album a = album("qp1", "20101", 1, 0);
		add(a);
		String name = "qp1-" + a.tvQid + "-2-1.qvi";
		// the file shows up on the USB drive (copied there on another device)
		Files.move(new File(internal, "iqiyi/" + name).toPath(), new File(usb, "iqiyi/" + name).toPath());
		// The mount broadcast for usb makes the manager rescan; UPDATE_TASKS_DONE signals the
		// rescan is over and the album's path now points at usb.
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(usb)));
		await(r -> r.getStatus() == TaskStatus.UPDATE_TASKS_DONE);
		assertEquals(usb.getPath() + "/iqiyi/", dl.getAlbumInfo(a.tvQid).getPath());
	}

	@Test
	public void qsvLoaderServerStartsOnceWhenTheManagerIsGotAgain() throws Exception {
		// Binding port 0 picks a free port, which is released when the try ends so the loader
		// server can bind it.
		try (ServerSocket free = new ServerSocket(0)) {
			Constants.OFFLINE_PORT = free.getLocalPort();
		}
		Downloader.setDownloadServer(Constants.DownloadServer.QSV);
		assertEquals(Constants.OFFLINE_PORT, restart().getPort()); // not started a second time on the next port
	}

	@Test
	public void errorsReachObserversWithTheirType() {
		// no such storage
		Album a = album("qp1", "20101", 1, 0);
		// A storage path that is not a mounted volume fails with DEVICE_NOT_EXIST and a toast.
		dl.add(a, "2", "/storage/none");
		assertEquals(TaskError.DEVICE_NOT_EXIST, await(r -> r.getOperation() == TaskOperation.ADD).getError());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("存储设备不存在，无法添加下载", ShadowToast.getTextOfLatestToast());

		// failed authorisation
		Album b = album("qp2", "20401", 1, 0); // not downloadable;
		dl.add(b, "2");
		assertEquals(TaskError.PLAY_AUTH, await(r -> r.getOperation() == TaskOperation.ADD).getError());

		// a stream answer without data (here a route of this test for the vid "nodata")
		Album c = album("qp3", "20301", 1, 0);
		c.vid = "nodata";
		// This route answers the stream request with a success code but no data, which is also
		// reported as PLAY_AUTH.
		StubServer.get().route("/tmts/" + c.tvQid + "/nodata/", r -> StubServer.Response.json("{\"code\":\"A00000\"}"));
		dl.add(c, "2");
		assertEquals(TaskError.PLAY_AUTH, await(r -> r.getOperation() == TaskOperation.ADD).getError());

		// the same without network
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Marks Wi-Fi as disconnected; the same album now fails with NET_DISCONNECT instead of
		// PLAY_AUTH.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
		dl.add(b, "2");
		assertEquals(TaskError.NET_DISCONNECT, await(r -> r.getOperation() == TaskOperation.ADD).getError());
		// None of the failed adds left a task behind.
		assertTrue(dl.getAllTask().isEmpty());
	}
}
