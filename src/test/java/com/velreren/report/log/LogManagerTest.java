package com.velreren.report.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velreren.report.ReportFixture;
import com.velreren.report.file.FileHelper;
import com.velreren.report.file.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class LogManagerTest {

	/** Lines written through the five levels come back with their own letter, newest last, trimmed to size. */
	@Test
	public void appLogIsReadBackWithLevelLettersAndTrimmed() throws Exception {
		// Unique line, since the device log file is shared by every test.
		ReportFixture.deviceLog("I ActivityManager: device-line-" + System.nanoTime());
		LogManager log = LogManager.getInstance();
		log.init(RuntimeEnvironment.getApplication(), false, false, false, null);
		log.logVerbose("Tag", "m-verbose", null);
		log.logDebug("Tag", "m-debug", null);
		log.logInfo("Tag", "m-info", null);
		log.logWarn("Tag", "m-warn", null);
		log.logError("Tag", "m-error", new IllegalStateException("boom"));

		String tail = log.getIqiyiTail(64);
		for (String level : new String[] {"V verbose", "D debug", "I info", "W warn", "E error"}) {
			String[] lm = level.split(" ");
			// App-log times put a colon before the milliseconds, whereas the device logcat uses a
			// dot (see the next pattern).
			assertTrue(level, Pattern.compile("\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d:\\d{3} " + lm[0] + " \\d+ \\d+ \\S+ Tag  : m-" + lm[1])
					.matcher(tail).find());
		}
		assertTrue(tail.contains("java.lang.IllegalStateException: boom"));
		assertTrue(tail.indexOf("m-verbose") < tail.indexOf("m-error"));

		// the whole log: the device's logcat (no recording yet: a dump) and the app log
		String all = log.getLogTail(64);
		assertTrue(all, Pattern.compile("\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} +\\d+ +\\d+ I ActivityManager: device-line-").matcher(all).find());
		assertTrue(all.contains("m-info"));

		// trimmed to the last kb
		for (int i = 0; i < 40; i++) {
			log.logInfo("Tag", "filler-" + i + "-" + "x".repeat(60), null);
		}
		String one = log.getIqiyiTail(1);
		// The argument is in KB: a tail of 1 is exactly 1024 characters, so the oldest lines drop
		// out.
		assertEquals(1024, one.length());
		assertFalse(one.contains("m-error"));
		assertTrue(one.contains("filler-39-") && one.endsWith("Iqiyi Log End*************************\n"));
		// 1024 KB covers the whole app log, so the tail equals the full log.
		assertEquals(log.getLog(LogManager.LogSource.IQIYI).length(), log.getIqiyiTail(1024).length());
	}

	/** A log file over its size: its tail is read back even when the window cuts a character; a rotated trace log keeps only its last part. */
	@Test
	public void logFilesKeepTheirTail() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File file = new File(app.getCacheDir(), "part.txt");
		// 9 bytes in UTF-8, since each é is 2 bytes. The last 8 bytes start inside the first é,
		// which is dropped rather than garbled.
		Files.write(file.toPath(), "é-log-é".getBytes("UTF-8"));
		assertEquals("-log-é", FileHelper.readFileSegment(file, 8, 1));

		File trace = new File(app.getCacheDir(), "old-trace.txt");
		try (RandomAccessFile raf = new RandomAccessFile(trace, "rw")) {
			// 10 MiB file.
			raf.setLength(10L << 20);
		}
		PreferenceHelper.getInstance(app).setString("TRACE_TXT_FILE_PATH", trace.getPath());
		FileHelper.writeLog(app, "end", 1);
		File rotated = FileHelper.getLogFileByType(app, 1);
		assertFalse(trace.exists());
		// 102403 bytes: the old trace's last 100 KB (102400 bytes) plus the 3 bytes of "end".
		assertEquals((100 << 10) + 3, rotated.length());
	}
}
