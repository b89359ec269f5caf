/*
 * Moves log handling onto a background thread. init creates a QueueConsumer over the shared queue
 * and LogBuffer with log type 2, runs it on the single-thread executor made in the constructor,
 * and captures the LogManager context. flush only flushes the LogBuffer and leaves draining the
 * queue to the consumer. readLog flushes and then reads a segment of the type-2 log file, limited
 * by the upload size setting, so init must run first to set mContext.
 */
package com.velreren.report.log.queue.linked;

import android.content.Context;
import android.util.Log;

import com.velreren.report.file.FileHelper;
import com.velreren.report.log.LogManager;
import com.velreren.report.log.queue.QueueExecutor;
import com.velreren.report.log.queue.buffer.LogBuffer;
import com.velreren.report.setting.LogRecordSetting;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class LinkedQueueExecutor<E> implements QueueExecutor {

	private LogBuffer<E> logBuffer;
	private LinkedBlockingQueue<E> queue;
	private Context mContext;
	private ExecutorService mExecutorService;
	private Runnable mConsumer;

    private static final String TAG = "LogRecord/LinkedQueueExcutor";


	public LinkedQueueExecutor(LinkedBlockingQueue<E> mLinkedBlockingQueue,
			LogBuffer<E> mLogBuffer) {
		this.queue = mLinkedBlockingQueue;
		this.logBuffer = mLogBuffer;
		// A single worker thread, so the one consumer submitted by init runs alone.
		mExecutorService = Executors.newSingleThreadExecutor();
	}

	@Override
	public void init() {
		mConsumer = new QueueConsumer<E>(queue, logBuffer, 2);
		mContext = LogManager.getInstance().getContext();
		Log.v(TAG, "LinkedQueueExcutor init()");
		mExecutorService.execute(mConsumer);
	}

	@Override
	public void flush(int logType,boolean clearBuffer) {
		// The queue itself is not touched here; the consumer moves entries into the buffer.
		logBuffer.flush(logType);
	}

	@Override
	public String readLog(int logType,boolean clearBuffer) {
		// Flushing first lets buffered lines reach the file before it is read.
		flush(logType,clearBuffer);
		File mFile = FileHelper.getLogFileByType(mContext, 2);
		String log = "";
		// A missing file yields an empty string.
		if (mFile != null && mFile.exists()) {
			log = FileHelper.readFileSegment(mFile,
					LogRecordSetting.getUploadRecordIQIYIMaxSize(mContext),
					1);
		}
		return log;
	}
}
