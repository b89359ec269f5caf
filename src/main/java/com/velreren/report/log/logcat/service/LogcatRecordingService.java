/*
 * Records the system log from a background service through the log controller shared via
 * LogManager. onCreate fetches the controller and resets its exit state, onStartCommand reads the
 * "isAuto" flag and starts the controller's timer, and then each queued intent runs readLogcat on
 * the worker thread. onDestroy hands the last stored mode to the controller's destroy.
 */
package com.velreren.report.log.logcat.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.velreren.report.log.LogManager;
import com.velreren.report.log.logcat.LogcatController;

/**
 * 记录系统log服务
 */
public class LogcatRecordingService extends IntentService {
	private LogcatController recorder;
	private boolean autoMode = false;

	public LogcatRecordingService() {
		super("LogcatRecordingService");
	}

	@Override
	public void onCreate() {
		recorder = LogManager.getInstance().getLogcatController();
		super.onCreate();
		Log.v("LogRecord/LogcatRecordingService", "OnCreate");
		recorder.resetServiceExit();

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.v("LogRecord/LogcatRecordingService", "onStartCommand");
		// Every start intent must carry extras; if it has none, getExtras() returns null and this
		// line throws.
		autoMode = intent.getExtras().getBoolean("isAuto");
		recorder.startTimer(autoMode);
		// The base class queues the intent for its worker thread, which later calls
		// onHandleIntent.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.v("LogRecord/LogcatRecordingService", "onStart");
		super.onStart(intent, startId);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Log.v("LogRecord/LogcatRecordingService", "onHandleIntent()");
		// If the intent lacks the flag, the mode stored by onStartCommand is used.
		recorder.readLogcat(intent.getBooleanExtra("isAuto", autoMode));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		recorder.destroy(autoMode);
	}
}
