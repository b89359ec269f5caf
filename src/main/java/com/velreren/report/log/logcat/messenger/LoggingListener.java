/*
 * Logs each LogcatClient connect and disconnect callback at verbose level, including the integer
 * disconnect reason.
 */
package com.velreren.report.log.logcat.messenger;

import android.util.Log;

/**
 * 监听器
 * 
 */
class LoggingListener implements LogcatClient.Listener {

	@Override
	public void onDisconnected(int reason) {
		Log.v("LogRecord/LogcatClient", "onDisconnected" + " code = " + reason);
	}
	@Override
	public void onConnected() {
		Log.v("LogRecord/LogcatClient", "onConnected");
	}
}
