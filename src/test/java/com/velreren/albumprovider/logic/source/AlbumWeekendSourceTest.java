package com.velreren.albumprovider.logic.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.velreren.albumprovider.AlbumAnswer;
import com.velreren.albumprovider.logic.set.AlbumWeekendSet;
import com.velreren.albumprovider.private_.DownloaderProvider;
import com.velreren.tvapi.tv2.TVApiTest;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.video.downloader.model.OfflineAlbum;
import com.velreren.video.downloader.model.OfflineAlbum.Status;
import com.velreren.video.downloader.type.OfflineDownloaderTest;
import com.velreren.video.utils.NetWorkManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** The weekend source and set through the real weekend cinema that DownloaderProvider creates. */
@RunWith(RobolectricTestRunner.class)
public class AlbumWeekendSourceTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final AlbumWeekendSource source = new AlbumWeekendSource();

	@After
	public void tearDown() {
		// Paused first, then the queued writes flushed, then the store closed, so the store is
		// never closed while writes are still queued.
		source.pauseAll();
		OfflineDownloaderTest.flushDb(); // the store's writes queued so far
		source.closeDb(); // the next test gets the cinema anew
	}

	private static void until(BooleanSupplier condition) throws InterruptedException {
		// Gives up after 20 s. Each round idles the main looper so its posted callbacks run, then
		// sleeps 20 ms so background threads can progress.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/**
	 * Each call builds a new set and returns once it has answered with either albums or an error.
	 */
	private static AlbumAnswer page(int page, int size) throws InterruptedException {
		AlbumAnswer answer = new AlbumAnswer();
		new AlbumWeekendSet().loadDataAsync(page, size, answer);
		until(() -> answer.albums != null || answer.error != null);
		return answer;
	}

	/**
	 * Null when the source holds no task with the album's tvQid. The delete check relies on this.
	 * Call it only after set-up, when getTasks is no longer null.
	 */
	private Status status(Album a) {
		for (OfflineAlbum o : source.getTasks()) {
			if (o.tvQid.equals(a.tvQid)) {
				return o.getStatus();
			}
		}
		return null;
	}

	/** A film of the stand-in's catalogue; its vid unknown, the stand-in answers with its first stream. */
	private static Album film(String qpId) {
		Album a = new Album();
		a.qpId = qpId;
		// Example: qpId "201" gives tvQid "20101", the form that ids() lists.
		a.tvQid = qpId + "01";
		a.vid = "0";
		a.name = "film " + qpId;
		a.chnId = 1;
		return a;
	}

	@Test
	public void uninitializedThenAddPauseStartListDelete() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Album a = film("201");
		Album b = film("202");
		// before set-up the calls do nothing and the set answers its failure
		source.add(a, "2");
		assertNull(source.getTasks());
		assertEquals("", source.getLocalVideoUrl(a.tvQid));
		assertEquals("downloader is null!!!", page(1, 10).error.getMessage());

		// the app hands in what the cinema needs
		TVApiTest.proxyToStub();
		NetWorkManager.getInstance().init(app);
		File dir = tmp.getRoot();
		// 1 << 20 = 1048576 blocks total, free and available, so the download directory has ample
		// space.
		ShadowStatFs.registerStats(dir, 1 << 20, 1 << 20, 1 << 20);
		DownloaderProvider.getInstance().initWeekendCinema(app, dir.getPath(), "qiyi-key", "dfp-1", "ck-1");
		AlbumAnswer first = page(1, 10); // listed after the store is loaded
		assertTrue(first.albums.isEmpty());

		source.add(Arrays.asList(a, b), "2");
		until(() -> status(a) == Status.WAITING && status(b) == Status.WAITING);
		source.pause(a);
		assertEquals(Status.PAUSE, status(a));
		source.add(a, "2"); // refused (it is there): the set's observer hears that ADD error first
		// The second added film is listed first. Page 2 with a page size of 1 is therefore the
		// single older entry.
		assertEquals("[20201, 20101]", page(1, 10).ids());
		assertEquals("[20101]", page(2, 1).ids());
		OfflineAlbum[] info = new OfflineAlbum[1];
		source.getAlbumAsync(b.tvQid, 0, o -> info[0] = o);
		assertEquals(b.name, info[0].name); // calls back with the stored album

		// start downloads what waits, from the stand-in's HLS routes; the paused film stays paused
		source.start();
		until(() -> status(b) == Status.COMPLETE);
		// The local URL is the stored file's path under dir with ".m3u8" appended.
		assertTrue(source.getLocalVideoUrl(b.tvQid).endsWith(new File(dir, "202-20201-2-2.qvi").getPath() + ".m3u8"));
		assertEquals(Status.PAUSE, status(a));

		source.delete(a);
		until(() -> status(a) == null);
		assertEquals("[20201]", page(1, 10).ids());
		assertTrue(first.albums.isEmpty()); // a set answers its request once, not again for each later list
	}
}
