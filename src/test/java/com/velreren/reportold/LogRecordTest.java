package com.velreren.reportold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velreren.report.ReportFixture;
import com.velreren.reportold.log.LogManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogRecordTest {

	/** Job 1: the app's log lines are kept with their level letters and read back whole or as a tail. */
	@Test
	public void appLogIsCapturedAndReadBack() throws Exception {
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
		int at = log.indexOf("LogRecord  : begin LogRecord Iqiyi");
		for (String[] line : lines) {
			Matcher m = Pattern.compile("\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d:\\d{3} " + line[0] + " \\d+ \\d+ "
					+ Pattern.quote(app.getPackageName() + " Player  : " + line[1])).matcher(log);
			assertTrue(log, m.find() && m.start() > at);
			at = m.start();
		}
		assertTrue(log, log.contains("java.lang.IllegalStateException: decoder"));
		String all = LogRecord.getAllLog(); // the device's logcat (a dump: no session), then the app log
		assertTrue(all, all.contains(" I ActivityManager: " + device) && all.endsWith(log));

		// the tail of the last KB: ends as the whole log does
		String tail = LogRecord.getSpecifiedSizeIqiyiLogBuffer(1);
		assertEquals(1024, tail.length());
		assertTrue(log.endsWith(tail));
	}
}
