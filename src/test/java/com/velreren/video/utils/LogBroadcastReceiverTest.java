/*
 * Checks that LogBroadcastReceiver turns LogUtils output on or off: only an intent whose action is
 * the package name plus ".log" changes the switch, following its "debug" extra, and intents with
 * other actions leave it unchanged.
 */
package com.velreren.video.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogBroadcastReceiverTest {

	/**
	 * ShadowLog keeps every message logged during the test, so the count only grows and each
	 * assertion checks the running total.
	 */
	private static int logged(String tag) {
		return ShadowLog.getLogsForTag(tag).size();
	}

	@Test
	public void logBroadcastSwitchesOutput() {
		Application app = RuntimeEnvironment.getApplication();
		LogBroadcastReceiver receiver = new LogBroadcastReceiver();
		String action = app.getPackageName() + ".log";

		receiver.onReceive(app, new Intent(action).putExtra("debug", "true"));
		LogUtils.w("SwitchTest", "on");
		assertEquals(1, logged("SwitchTest"));

		// another action leaves the switch as it is
		receiver.onReceive(app, new Intent("other.log").putExtra("debug", "false"));
		LogUtils.e("SwitchTest", "still on");
		assertEquals(2, logged("SwitchTest"));

		// After "false", neither the w call nor the e call is logged, so the total stays at 2.
		receiver.onReceive(app, new Intent(action).putExtra("debug", "false"));
		LogUtils.w("SwitchTest", "off");
		LogUtils.e("SwitchTest", "off");
		assertEquals(2, logged("SwitchTest"));
	}
}
