package com.velreren.report.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velreren.report.ReportFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class LogManagerTest {

	/** J1: lines written through the five levels come back with their own letter, newest last, trimmed to size. */
	@Test
	public void appLogIsReadBackWithLevelLettersAndTrimmed() throws Exception {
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
		assertEquals(1024, one.length());
		assertFalse(one.contains("m-error"));
		assertTrue(one.contains("filler-39-") && one.endsWith("Iqiyi Log End*************************\n"));
		assertEquals(log.getLog(LogManager.LogSource.IQIYI).length(), log.getIqiyiTail(1024).length());
	}
}
