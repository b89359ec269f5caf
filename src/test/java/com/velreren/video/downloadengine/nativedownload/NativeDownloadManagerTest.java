/*
 * Drives the NativeDownloadManager singleton against HLS playlists served by the StubServer. It
 * checks the .qvi files written, the DownloadListener events sent and the error codes for
 * failures, plus the segment-level SegmentDownloadTask and TsUrlRewriter. Each Listener filters
 * events by video name, and each test builds its names from server.newId(). Free space is set
 * through ShadowStatFs on a temporary folder. Finished files are read back with QviReader, and
 * each segment, inverted back, is compared with the bytes fetched directly from the server.
 */
package com.velreren.video.downloadengine.nativedownload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.velreren.stubs.StubServer;
import com.velreren.tvapi.tv2.TVApiTest;
import com.velreren.video.downloadengine.constants.DownLoadState;
import com.velreren.video.downloadengine.constants.ErrorCodes;
import com.velreren.video.downloadengine.constants.TaskId;
import com.velreren.video.downloadengine.model.HeaderBuildResult;
import com.velreren.video.downloadengine.segment.SegmentCallback;
import com.velreren.video.downloadengine.segment.SegmentData;
import com.velreren.video.downloadengine.segment.SegmentDownloadTask;
import com.velreren.video.downloadengine.segment.TsUrlRewriter;
import com.velreren.video.downloadengine.storage.DownloadInfoHolder;
import com.velreren.video.downloadengine.storage.QviReader;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NativeDownloadManagerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final StubServer server = StubServer.get();
	/**
	 * The same instance in every test, so tasks and listeners from one test may still be live in
	 * the next.
	 */
	private final DownloadTaskHandler manager = NativeDownloadManager.getInstance();

	@Before
	public void setUp() {
		// 400 MB free; the reachability probe (http://baidu.com) goes to the stand-in
		ShadowStatFs.registerStats(tmp.getRoot(), 100000, 100000, 100000);
		// Runs before each test because headerErrorsGiveMatchingCodes changes the proxy port and
		// restores it with this same call.
		TVApiTest.proxyToStub();
	}

	@Test
	public void downloadsPlaylistIntoQvi() throws Exception {
		String vid = newVid();
		DownloadInfo info = info(vid, server.url("/hls/" + vid + "/index.m3u8"));
		// After the AddTask request the .qvi file exists, as checked below; the GetVideoInfoTask
		// request has no file path and only reports the size.
		info.setTaskId(TaskId.AddTask);
		// Room for exactly the two media answers.
		BlockingQueue<DownloadStatus> media = new ArrayBlockingQueue<DownloadStatus>(2);
		MediaInfoListener mediaListener = new MediaInfoListener() {
			public void onGetMediaInfoSuccess(DownloadStatus status) {
				media.add(status);
			}

			public void onGetMediaInfoFailed(DownloadStatus status) {
				media.add(status);
			}
		};
		manager.getMediaInfo(info, mediaListener);
		// the size alone, for a video with no file yet
		DownloadInfo sizeOnly = info(vid, info.getUrl());
		sizeOnly.setFilePath(null);
		sizeOnly.setTaskId(TaskId.GetVideoInfoTask);
		manager.getMediaInfo(sizeOnly, mediaListener);
		// The expected size is the sum of the segment lengths the server sends for this playlist.
		byte[][] sent = sentSegments(vid);
		long total = 0;
		for (byte[] s : sent) {
			total += s.length;
		}
		for (int i = 0; i < 2; i++) {
			// The two answers may come in either order; each must report no error and the full
			// size.
			DownloadStatus size = media.poll(20, TimeUnit.SECONDS);
			assertEquals(null, size.getErrorCode());
			assertEquals(total, size.getDownloadedSize()); // callers read getDownloadedSize() as the total
		}
		assertTrue(new File(info.getFilePath()).isFile());

		Listener listener = new Listener(info.getVideoName());
		manager.setDownloadListener(listener);
		manager.startTask(info);
		assertTrue(listener.completed.await(30, TimeUnit.SECONDS));
		// These are compared with the same sum, since the Listener fills downloaded from
		// getTotalSize and total from getDownloadedSize.
		assertEquals(total, listener.downloaded);
		assertEquals(total, listener.total);

		HeaderBuildResult header = checkFile(info, sent);
		assertEquals(total, header.getTotalSize());
		// Each segment but the last counts 10 and the last 6, so three segments would give 10 * 2
		// + 6 = 26.
		assertEquals(10 * (sent.length - 1) + 6, header.getDuration());
		// Only the last segment is checked for the discontinuity flag, and it must be 1.
		assertEquals(1, header.getSegments().get(sent.length - 1).getDiscontinuity());
	}

	@Test
	public void pausedTaskResumesFromWrittenSegments() throws Exception {
		String vid = newVid();
		final DownloadInfo info = info(vid, server.url("/hls/" + vid + "/index.m3u8"));
		final CountDownLatch paused = new CountDownLatch(1);
		Listener listener = new Listener(info.getVideoName()) {
			@Override
			public void onPercentChange(DownloadStatus status) {
				super.onPercentChange(status);
				// Pauses once, at the first progress report that knows the total size; the latch
				// keeps later reports from pausing again.
				if (name.equals(status.getFileName()) && status.getTotalSize() > 0 && paused.getCount() > 0) {
					assertTrue(manager.pauseTask(info));
					paused.countDown();
				}
			}
		};
		manager.setDownloadListener(listener);
		manager.startTask(info);
		assertTrue(paused.await(30, TimeUnit.SECONDS));
		// A paused task is no longer held by the manager.
		assertFalse(manager.hasTask(info));
		HeaderBuildResult header = new QviReader(info.getFilePath()).getInfo();
		// Status 1 marks a written segment and 0 an unwritten one: segment 0 was written before
		// the pause and segment 1 was not.
		assertEquals(1, header.getSegments().get(0).getDownloadStatus());
		assertEquals(0, header.getSegments().get(1).getDownloadStatus());

		manager.startTask(info);
		assertTrue(listener.completed.await(30, TimeUnit.SECONDS));
		// Resuming must not fetch segment 0 again: the server saw it once across both runs.
		assertEquals(1, server.received("/hls/" + vid + "/0.ts").size());
		// sentSegments runs after the count check because it requests every segment again.
		checkFile(info, sentSegments(vid));
	}

	@Test
	public void headerErrorsGiveMatchingCodes() throws Exception {
		// no such playlist on a reachable server
		assertEquals(ErrorCodes.ERROR_REMOTE_SERVER, startAndFail(server.url("/hls/nosuchvideo/index.m3u8")));
		// no server and no network (the probe's proxy is gone too)
		int dead;
		// Binding port 0 and then closing the socket leaves a local port that nothing listens on.
		try (ServerSocket socket = new ServerSocket(0)) {
			dead = socket.getLocalPort();
		}
		// http.proxyPort is read from system properties by later connections, so every proxied
		// request fails as well; the finally block restores the proxy for the other tests.
		System.setProperty("http.proxyPort", String.valueOf(dead));
		try {
			assertEquals(ErrorCodes.ERROR_NETWORK, startAndFail("http://127.0.0.1:" + dead + "/hls/ab/index.m3u8"));
		} finally {
			TVApiTest.proxyToStub();
		}
	}

	@Test
	public void tooLittleSpaceGivesStorageLack() throws Exception {
		ShadowStatFs.registerStats(tmp.getRoot(), 1000, 1000, 1000); // 4 MB, below the 50 MB reserve
		assertEquals(ErrorCodes.ERROR_STORAGELACK, startAndFail(server.url("/hls/" + newVid() + "/index.m3u8")));
	}

	@Test
	public void secondDownloadWritesWhileFirstIsWriting() throws Exception {
		String vid = newVid();
		String vid2 = newVid();
		final DownloadInfo first = info(vid, server.url("/hls/" + vid + "/index.m3u8"));
		final DownloadInfo second = info(vid2, server.url("/hls/" + vid2 + "/index.m3u8"));
		final Listener other = new Listener(second.getVideoName());
		final boolean[] otherDone = new boolean[1];
		Listener listener = new Listener(first.getVideoName()) {
			@Override
			public void onPercentChange(DownloadStatus status) {
				super.onPercentChange(status);
				// Starts the second task from inside the first task's progress callback and blocks
				// there until it completes, keeping the first writer busy all the while.
				if (name.equals(status.getFileName()) && status.getTotalSize() > 0 && other.completed.getCount() > 0) {
					// the first writer is busy here; the second download still gets written
					manager.startTask(second);
					try {
						otherDone[0] = other.completed.await(20, TimeUnit.SECONDS);
					} catch (InterruptedException e) {
						throw new AssertionError(e);
					}
				}
			}
		};
		manager.setDownloadListener(other);
		// other still gets its events after listener is added, so the manager keeps both
		// listeners.
		manager.setDownloadListener(listener);
		manager.startTask(first);
		assertTrue(listener.completed.await(60, TimeUnit.SECONDS));
		assertTrue(otherDone[0]);
	}

	@Test
	public void deleteBatchesEachReportTheirOwnTasks() throws Exception {
		String vid = newVid();
		final DownloadInfo downloading = info(vid, server.url("/hls/" + vid + "/index.m3u8"));
		// No URL, and never started, so deleting it has no writer to wait for.
		final DownloadInfo idle = info(newVid(), null);
		final BlockingQueue<List<String>> batches = new LinkedBlockingQueue<List<String>>();
		final CountDownLatch deleting = new CountDownLatch(1);
		Listener listener = new Listener(downloading.getVideoName()) {
			@Override
			public void onPercentChange(DownloadStatus status) {
				super.onPercentChange(status);
				if (name.equals(status.getFileName()) && status.getTotalSize() > 0 && deleting.getCount() > 0) {
					deleting.countDown();
					// the first batch waits for this writer to stop; the second runs meanwhile
					manager.notifyDeleted(Arrays.asList(downloading));
					manager.notifyDeleted(Arrays.asList(idle));
				}
			}

			@Override
			public void onDeleteCompleted(List<DownloadStatus> successList, List<DownloadStatus> failList) {
				List<String> names = new ArrayList<String>();
				for (DownloadStatus s : successList) {
					names.add(s.getFileName());
				}
				batches.add(names);
			}
		};
		manager.setDownloadListener(listener);
		manager.startTask(downloading);
		// The idle batch is reported first although it was requested second.
		assertEquals(Arrays.asList(idle.getVideoName()), batches.poll(30, TimeUnit.SECONDS));
		assertEquals(Arrays.asList(downloading.getVideoName()), batches.poll(30, TimeUnit.SECONDS));
		// Deleting the downloading task also removes its .qvi file.
		assertFalse(new File(downloading.getFilePath()).exists());
	}

	@Test
	public void segmentEndingEarlyFailsAndOneWithoutLengthIsReadToTheEnd() throws Exception {
		// 10 of the 1000 bytes announced, then the server closes
		assertEquals("failed", readSegment("Content-Length: 1000\r\n"));
		// no length announced: read until the server closes
		assertEquals("10 last, completed", readSegment(""));
	}

	@Test
	public void cacheUrlIsRebuiltWithTheRedirectsParameters() throws Exception {
		String key = newVid();
		// Only this redirect is fetched; its Location supplies the host, the path and the key, z,
		// zc, uuid and mts values.
		String cache = rawServer("HTTP/1.0 302 Found\r\nLocation: http://data.example/v/" + key
				+ ".ts?key=k1&zc=5&z=z1&uuid=u1&mts=m1\r\nContent-Length: 0\r\n\r\n");
		// The whole string is compared, so parameter order matters: the original mts=1 gives way
		// to the redirect's m1, and hsize appears twice.
		assertEquals("http://data.example/v/" + key + ".ts?tag=t&contentlength=100&v=2&uuid=u1&mts=m1&key=k1"
				+ "&hsize=1&end=100&hsize=1&z=z1&start=0&zc=5", TsUrlRewriter.constructDownloadUrl(
				cache + "/c/" + key + ".ts?start=0&end=100&tag=t&hsize=1&v=2&contentlength=100&mts=1"));
	}

	private ErrorCodes startAndFail(String url) throws Exception {
		DownloadInfo info = info(newVid(), url);
		Listener listener = new Listener(info.getVideoName());
		manager.setDownloadListener(listener);
		manager.startTask(info);
		// The first error reported for this video, or null after 30 seconds.
		ErrorCodes code = listener.errors.poll(30, TimeUnit.SECONDS);
		assertFalse(manager.hasTask(info));
		// completed is still 1: a failed task never reported COMPLETED.
		assertEquals(1, listener.completed.getCount());
		return code;
	}

	/** The .qvi header lists every segment as written, and each segment's data is the server's bytes. */
	private static HeaderBuildResult checkFile(DownloadInfo info, byte[][] sent) throws Exception {
		QviReader reader = new QviReader(info.getFilePath());
		HeaderBuildResult header = reader.getInfo();
		assertNotNull(header);
		assertEquals(sent.length, header.getSegmentCount());
		// A second getInfo on the same reader must give the same count, which catches segments
		// added twice.
		assertEquals(sent.length, reader.getInfo().getSegments().size()); // read again: no segment twice
		try (RandomAccessFile file = new RandomAccessFile(info.getFilePath(), "r")) {
			for (int i = 0; i < sent.length; i++) {
				assertEquals(1, header.getSegments().get(i).getDownloadStatus());
				byte[] data = new byte[header.getSegments().get(i).getDataSize()];
				// getSegmentOffset gives where segment i's data starts and getDataSize how many
				// bytes it has.
				file.seek(DownloadInfoHolder.getSegmentOffset(header, i));
				file.readFully(data);
				for (int j = 0; j < data.length; j++) {
					data[j] ^= (byte) 0xff; // the engine stores segment data inverted
				}
				assertArrayEquals("segment " + i, sent[i], data);
			}
		}
		return header;
	}

	private DownloadInfo info(String vid, String url) {
		DownloadInfo info = new DownloadInfo();
		// The name vid_1 is the key the Listener filters on; the file is vid.qvi in the temporary
		// folder.
		info.setVideoName(vid + "_1");
		info.setUrl(url);
		info.setFilePath(new File(tmp.getRoot(), vid + ".qvi").getPath());
		return info;
	}

	private String newVid() {
		// Used for every video name, file name and server path in these tests.
		return "a" + server.newId();
	}

	/** What the server sends: the playlist's segments, fetched directly. */
	private byte[][] sentSegments(String vid) throws Exception {
		List<byte[]> list = new ArrayList<byte[]>();
		// Lines neither empty nor starting with # are segment names relative to the playlist's
		// folder; each is fetched here once more.
		for (String line : new String(fetch(server.url("/hls/" + vid + "/index.m3u8")), "UTF-8").split("\n")) {
			if (!line.isEmpty() && !line.startsWith("#")) {
				list.add(fetch(server.url("/hls/" + vid + "/" + line)));
			}
		}
		return list.toArray(new byte[0][]);
	}

	/** Runs one segment task against a server sending the given headers and 10 bytes; what the task told. */
	private static String readSegment(String headers) throws Exception {
		// HTTP/1.0 with ten body bytes; closing the connection after writing is what ends the
		// body.
		String url = rawServer("HTTP/1.0 200 OK\r\n" + headers + "\r\n0123456789");
		final BlockingQueue<String> told = new LinkedBlockingQueue<String>();
		final StringBuilder buffers = new StringBuilder();
		// Runs on a daemon thread so a hung task cannot keep the JVM alive; the answer is the
		// first thing the callbacks report, or null after 20 seconds.
		Thread task = new Thread(new SegmentDownloadTask(0, new URL(url + "/0.ts"), 0, new SegmentCallback() {
			public void onSegmentCompleted(int segmentIndex) {
				// Prefixes the buffer log, so one final 10-byte buffer gives "10 last, completed".
				told.add(buffers + "completed");
			}

			public void onSegmentFailed(int segmentIndex, String url) {
				told.add("failed");
			}

			public boolean onBuffer(SegmentData data) {
				buffers.append(data.getLength()).append(data.isLast() ? " last, " : ", ");
				return true;
			}

			public byte[] getBuffer() {
				// A new 128 KB buffer on each call; the ten bytes fit in one.
				return new byte[131072];
			}
		}));
		task.setDaemon(true);
		task.start();
		return told.poll(20, TimeUnit.SECONDS);
	}

	/** A server on a free local port that answers one request with the raw response, then closes. */
	private static String rawServer(final String response) throws IOException {
		// Port 0 picks a free port, and the socket is bound before the URL is returned, so a
		// client can connect at once.
		final ServerSocket socket = new ServerSocket(0);
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try (ServerSocket server = socket; Socket s = server.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
					// Reads the request headers up to the blank line, so the answer goes out only
					// after the client has sent its request.
					for (String line; (line = in.readLine()) != null && !line.isEmpty();) {
					}
					// ISO-8859-1 maps each char to one byte, so the raw response goes out exactly
					// as written.
					s.getOutputStream().write(response.getBytes("ISO-8859-1"));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
		return "http://127.0.0.1:" + socket.getLocalPort();
	}

	private static byte[] fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			// Reads to the end of the stream in 8 KB chunks.
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		}
	}

	/** Records the events of one video; the engine also tells the listeners of earlier tests. */
	static class Listener implements DownloadListener {
		final String name;
		final CountDownLatch completed = new CountDownLatch(1);
		/**
		 * Capacity 4: a fifth error for one video would make add throw inside the engine's
		 * callback.
		 */
		final BlockingQueue<ErrorCodes> errors = new ArrayBlockingQueue<ErrorCodes>(4);
		/**
		 * volatile because the engine's thread writes these and the test thread reads them.
		 */
		volatile long downloaded;
		volatile long total;

		Listener(String name) {
			this.name = name;
		}

		public void onSateChange(DownloadStatus status) {
			// Only COMPLETED for this name releases the latch; other states and names are ignored.
			if (name.equals(status.getFileName()) && status.getState() == DownLoadState.COMPLETED) {
				completed.countDown();
			}
		}

		public void onPercentChange(DownloadStatus status) {
			if (name.equals(status.getFileName())) {
				downloaded = status.getTotalSize();
				total = status.getDownloadedSize();
			}
		}

		public void onError(DownloadStatus status) {
			if (name.equals(status.getFileName())) {
				errors.add(status.getErrorCode());
			}
		}

		public void onDeleteCompleted(List<DownloadStatus> successList, List<DownloadStatus> failList) {
		}
	}
}
