package com.velreren.reportold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velreren.report.ReportFixture;
import com.velreren.reportold.file.FileHelper;
import com.velreren.reportold.file.PrefStore;
import com.velreren.reportold.log.LogManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogRecordTest {

	/** The app's log lines are kept with their level letters and read back whole or as a tail. */
	@Test
	public void appLogIsCapturedAndReadBack() throws Exception {
		// The nanoTime suffix makes the device line unique, so a line left by another run or test
		// cannot match.
		String device = "device-" + System.nanoTime();
		ReportFixture.deviceLog("I ActivityManager: " + device);
		Application app = RuntimeEnvironment.getApplication();
		LogRecord.init(app);
		LogRecord.v("Player", "prepare vid1");
		LogRecord.d("Player", "buffering");
		LogRecord.i("Player", "start");
		LogRecord.w("Player", "slow network");
		LogRecord.m("Player", "first frame 320 ms");
		LogRecord.e("Player", "error 104", new IllegalStateException("decoder"));
		LogManager manager = LogManager.getInstance(); // the same letters through the manager's own methods
		manager.verbose("Player", "stop vid1", null);
		manager.debug("Player", "released", null);
		manager.warning("Player", "retry", null);
		manager.error("Player", "error 105", null);

		String log = LogRecord.getIqiyiLog();
		String[][] lines = {{"V", "prepare vid1"}, {"D", "buffering"}, {"I", "start"}, {"W", "slow network"},
				{"M", "first frame 320 ms"}, {"E", "error 104"}, {"V", "stop vid1"}, {"D", "released"},
				{"W", "retry"}, {"E", "error 105"}};
		// The search starts after the session header, and each line must come after the previous
		// one, so both order and session are checked.
		int at = log.indexOf("LogRecord  : begin LogRecord Iqiyi");
		for (String[] line : lines) {
			// Each line has the form "MM-dd HH:mm:ss:SSS", the level letter, two numbers, the
			// package, then the tag and message.
			Matcher m = Pattern.compile("\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d:\\d{3} " + line[0] + " \\d+ \\d+ "
					+ Pattern.quote(app.getPackageName() + " Player  : " + line[1])).matcher(log);
			assertTrue(log, m.find() && m.start() > at);
			at = m.start();
		}
		assertTrue(log, log.contains("java.lang.IllegalStateException: decoder"));
		// The device log comes first and the app log ends the result, so endsWith(log) holds.
		String all = LogRecord.getAllLog(); // the device's logcat (a dump: no session), then the app log
		assertTrue(all, all.contains(" I ActivityManager: " + device) && all.endsWith(log));

		// the tail of the last KB: ends as the whole log does
		String tail = LogRecord.getSpecifiedSizeIqiyiLogBuffer(1);
		// A size of 1 means one KB, so 1024 characters.
		assertEquals(1024, tail.length());
		assertTrue(log.endsWith(tail));
	}

	/** A log file over the size asked for: its tail is read even where the cut splits a character, its head is
	 * written up to the size; a trace log over its file size keeps only its last part when it rotates. */
	@Test
	public void logFilesAreCutToTheirSize() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File file = new File(app.getCacheDir(), "part.txt");
		// "é" is 2 bytes in UTF-8, so the file is 3000 + 2 + 5 + 2 = 3009 bytes. The last 8 bytes
		// start inside the first "é": that half character is dropped, leaving "-log-é" (7 bytes).
		Files.write(file.toPath(), ("x".repeat(3000) + "é-log-é").getBytes("UTF-8"));
		assertEquals("-log-é", FileHelper.readLogSegment(file, 8, 1));
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		// Only the first 2048 of the 3009 bytes are written.
		FileHelper.writeLogSegment(file, 2048, 0, head);
		assertEquals(2048, head.size());

		File trace = new File(app.getCacheDir(), "old-trace.txt");
		try (RandomAccessFile raf = new RandomAccessFile(trace, "rw")) {
			// A 10 MB file, well over the trace file's size.
			raf.setLength(10L << 20);
		}
		PrefStore.create(app).putString("TRACE_TXT_FILE_PATH", trace.getPath());
		FileHelper.appendToLogFile(app, "end", 1);
		assertFalse(trace.exists());
		// The old file is deleted and the new one keeps the last 100 KB plus "end": 102400 + 3 =
		// 102403 bytes.
		assertEquals((100 << 10) + 3, FileHelper.getLogFileByType(app, 1).length());
	}
}
