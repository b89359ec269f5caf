/*
 * Runs AlbumOfflineSource and AlbumOfflineSet first before any set-up, where calls answer
 * UNINITIALIZED or fail. It then runs them again after the test gives the downloader a context,
 * the network manager, a mounted temporary volume and free space. Results come back as
 * DownloadResponse notifications that the observer appends to events, and await blocks until one
 * of them matches a predicate. The album is taken from a newest-channel list on the stub server,
 * so it carries what a real listing would. The steps go in order: clear, add, pause, list, look
 * up, download, local URL, delete. Each step waits for its own status and operation pair.
 */
package com.velreren.albumprovider.logic.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.os.UserHandle;
import android.os.storage.StorageManager;

import com.velreren.albumprovider.AlbumAnswer;
import com.velreren.albumprovider.logic.set.AlbumNewestSet;
import com.velreren.albumprovider.logic.set.AlbumOfflineSet;
import com.velreren.albumprovider.model.Tag;
import com.velreren.albumprovider.private_.DownloaderProvider;
import com.velreren.tvapi.tv2.TVApi;
import com.velreren.tvapi.tv2.TVApiTest;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.video.downloader.DownloadResponse;
import com.velreren.video.downloader.task.TaskInfo.TaskError;
import com.velreren.video.downloader.task.TaskInfo.TaskOperation;
import com.velreren.video.downloader.task.TaskInfo.TaskStatus;
import com.velreren.video.downloader.type.OfflineDownloaderTest;
import com.velreren.video.utils.NetWorkManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import java.util.function.Predicate;

/** The offline source and set through the real offline downloader that DownloaderProvider creates. */
@RunWith(RobolectricTestRunner.class)
public class AlbumOfflineSourceTest {
	/**
	 * Filled by the observer; the cast assumes that every notification the source sends carries a
	 * DownloadResponse.
	 */
	private final List<DownloadResponse> events = new ArrayList<DownloadResponse>();
	private final Observer observer = (o, arg) -> events.add((DownloadResponse) arg);
	private final AlbumOfflineSource source = new AlbumOfflineSource();

	@After
	public void tearDown() {
		source.stop(); // the next test class gets the downloader anew, its downloads stopped
		OfflineDownloaderTest.flushDb(); // the store's writes queued so far
		source.closeDb();
	}

	private DownloadResponse await(Predicate<DownloadResponse> p) {
		return OfflineDownloaderTest.await(events, p);
	}

	/**
	 * A response matches only when both its status and its operation match.
	 */
	private static Predicate<DownloadResponse> on(TaskStatus status, TaskOperation op) {
		return r -> r.getStatus() == status && r.getOperation() == op;
	}

	/**
	 * Idles the main looper every 20 ms for up to 20 s, about a thousand rounds, until the set
	 * answers; answer.await() then covers anything still pending.
	 */
	private static AlbumAnswer page(int page, int size) throws InterruptedException {
		AlbumAnswer answer = new AlbumAnswer();
		new AlbumOfflineSet().loadDataAsync(page, size, answer);
		long end = System.currentTimeMillis() + 20000;
		while (answer.albums == null && answer.error == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return answer.await();
	}

	@Test
	public void uninitializedThenAddPauseListDownloadDelete() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// the album as a channel list gives it
		TVApiTest.proxyToStub();
		AlbumAnswer newest = new AlbumAnswer();
		// Page 3 with a page size of 1 yields one album, the 20101 checked next.
		new AlbumNewestSet("1", "Film", new Tag("1", "Film", "1")).loadDataAsync(3, 1, newest);
		Album album = newest.await().albums.get(0);
		assertEquals("20101", album.tvQid);
		source.addObserver(observer);

		// before set-up each call answers UNINITIALIZED to the source's observers
		source.add(album, "2");
		// Matched by operation alone, since before set-up there is no status to wait for.
		assertEquals(TaskError.UNINITIALIZED, await(r -> r.getOperation() == TaskOperation.ADD).getError());
		source.getAlbumAsync("20101", 0, a -> { });
		assertEquals(TaskError.UNINITIALIZED, await(r -> r.getStatus() == TaskStatus.ERROR).getError());
		assertFalse(source.changePath(album, "/storage/usb"));
		assertEquals("downloader is null!!!", page(1, 10).error.getMessage());

		// the app hands in what the downloader needs
		TVApi.getTVApiProperty().setContext(app);
		NetWorkManager.getInstance().init(app);
		File internal = Files.createTempDirectory("internal").toFile();
		StorageManager sm = (StorageManager) app.getSystemService(Context.STORAGE_SERVICE);
		// Replaces the shadow's volume list with a single mounted primary volume at the temporary
		// directory, where the downloader is then told to store.
		shadowOf(sm).resetStorageVolumeList();
		shadowOf(sm).addStorageVolume(new StorageVolumeBuilder("internal", internal, "internal",
				UserHandle.getUserHandleForUid(0), Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
		// Robolectric's ShadowStatFs takes a block count, free blocks and available blocks, here 1
		// << 20 = 1,048,576 of each, so the space checks pass.
		ShadowStatFs.registerStats(internal, 1 << 20, 1 << 20, 1 << 20);
		DownloaderProvider.getInstance().initDownloader(app, "1001", "cookie-1", internal.getPath(), "127.0.0.1");
		// Registered again once the downloader exists.
		source.addObserver(observer);
		for (int i = 0; i < 2; i++) { // the store is loaded by the downloader's own thread; the listing after it
			source.getAllAlbumAsync(1, 60);
			await(r -> r.getStatus() == TaskStatus.GET_TASK_DONE);
		}
		source.deleteAll(); // the store stays where the downloader first opened it: earlier albums may be there
		// Waiting for CLEAR makes the later listing hold only the album added below.
		await(r -> r.getOperation() == TaskOperation.CLEAR);

		source.add(album, "2");
		// The ADDING response carries the offline album it created.
		assertEquals("20101", await(on(TaskStatus.ADDING, TaskOperation.ADD)).getOfflineAlbum().tvQid);
		source.pause(album);
		assertEquals(TaskError.NONE, await(on(TaskStatus.PAUSED, TaskOperation.PAUSE)).getError());
		source.getEpisodesAsync("201", 1, 60); // the set's observer hears an episode listing and a refused ADD first
		source.add(album, "2");
		AlbumAnswer listed = page(1, 10);
		assertEquals("[20101]", listed.ids());
		assertEquals("A River in Winter", listed.albums.get(0).name);
		// With one stored album, page 3 of size 1 starts past the end.
		assertEquals("Data out of range.", page(3, 1).error.getMessage());

		final Album[] info = new Album[1];
		// The one-element array lets the lambda write a result that is read right after, so the
		// callback has to run before getAlbumAsync returns.
		source.getAlbumAsync("20101", 0, a -> info[0] = a);
		assertEquals("A River in Winter", info[0].name);

		// downloads on (they start paused), then the album: from the stand-in's HLS routes into the storage
		source.start();
		source.start(album);
		await(on(TaskStatus.COMPLETED, TaskOperation.UPDATE_PROGRESS));
		// After COMPLETED, the stored album reports full progress.
		assertEquals(100, source.getAlbum("20101").getProgress());
		String url = source.getLocalVideoUrl("20101");
		// The URL doubles as the failure message; it must point into the temporary volume and end
		// in an m3u8 playlist.
		assertTrue(url, url.contains(internal.getPath() + "/iqiyi/") && url.endsWith(".qvi.m3u8"));

		source.delete(album);
		// NOT_TASK with DELETE marks the removal; after it, neither the lookup nor the set finds
		// the album.
		await(on(TaskStatus.NOT_TASK, TaskOperation.DELETE));
		assertNull(source.getAlbum("20101"));
		assertTrue(page(1, 10).albums.isEmpty());
	}
}
