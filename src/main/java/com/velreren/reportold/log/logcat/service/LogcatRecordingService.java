/*
 * Runs logcat recording as an IntentService that forwards each lifecycle step to the
 * LogcatController it gets from LogManager in onCreate. onStartCommand stores the intent's isAuto
 * flag and starts the controller's record timer. The queued intent then reaches onHandleIntent on
 * the worker thread, and onDestroy passes the last stored flag back to the controller.
 */
package com.velreren.reportold.log.logcat.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.velreren.reportold.log.LogManager;
import com.velreren.reportold.log.logcat.LogcatController;

public class LogcatRecordingService extends IntentService{
	private LogcatController recorder;
	/**
	 * Last isAuto value read by onStartCommand; onHandleIntent uses it as the fallback, and
	 * onDestroy passes it to the controller.
	 */
	private boolean auto=false;
	
	public LogcatRecordingService() {
		super("LogcatRecordingService");
	}
		
	@Override
	public void onCreate() {
		recorder = LogManager.getInstance().getLogcatController();
		super.onCreate();
		
		Log.v("LogRecord/LogcatRecordingService", "OnCreate");	
		recorder.resetServiceExitUnusual();
	}
	
	/**
	 * Called when use start service by using startService;
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {		
		Log.v("LogRecord/LogcatRecordingService", "onStartCommand");
		auto = intent.getExtras().getBoolean("isAuto");
		recorder.startRecordTimer(auto);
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
		recorder.handleIntent(intent.getBooleanExtra("isAuto", auto));	
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		recorder.onDestroy(auto);
	}
	
}
