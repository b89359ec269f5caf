/*
 * Drains logs on one background thread: init starts a LinkedQueueWorker that moves queue items
 * into the LogBuffer under log type 2. flush writes the buffer out through FileHelper. readLogs
 * flushes, then reads a segment of the type-2 log file limited by the upload size setting from
 * RecordSetting. init must run before readLogs, because the context is only fetched in init.
 */
package com.velreren.reportold.log.linked;

import android.content.Context;
import android.util.Log;

import com.velreren.reportold.config.RecordSetting;
import com.velreren.reportold.file.FileHelper;
import com.velreren.reportold.log.LogManager;
import com.velreren.reportold.log.api.LogExecutor;
import com.velreren.reportold.log.buffer.LogBuffer;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class LinkedQueueExecutor<E> implements LogExecutor {

	private ExecutorService executor;
	private Runnable worker;
	private LinkedBlockingQueue<E> queue; 
	private LogBuffer<E> buffer;
	private Context context;
	
	public LinkedQueueExecutor(LinkedBlockingQueue<E> queue, LogBuffer<E> buffer) {
		this.queue = queue;
		this.buffer = buffer;
		// The worker started by init runs on this executor's single thread.
		this.executor = Executors.newSingleThreadExecutor();
	}
	@Override
	public void init() {
		this.worker = new LinkedQueueWorker<E>(queue, buffer, 2);
		this.context = LogManager.getInstance().getContext();
		Log.v("LogRecord/LinkedQueueExcutor", "LinkedQueueExcutor init()");
		// The worker loops until interrupted, so it holds the executor's only thread.
		executor.execute(worker);
	}

	@Override
	public void flush(int logType, boolean clear) {
		buffer.flush(logType);
	}
	
	@Override
	public String readLogs(int logType, boolean clear) {
		// Flushing first lets the file include lines still held in memory.
		flush(logType, clear);
		String log = "";
		// Looks up type 2, the same type the worker appends under.
		File file = FileHelper.getLogFileByType(context, 2);
		if (file != null && file.exists()) {
			log = FileHelper.readLogSegment(file, RecordSetting.getUploadRecordIQIYIMaxSize(context), 1);
		} 
		// Empty string when the file is absent.
		return log;
	}

}
