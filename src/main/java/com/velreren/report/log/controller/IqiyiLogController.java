/*
 * Gates all log capture behind a flag fixed at construction. When the flag is set, initQueue
 * builds a QueueManager for the chosen BufferMode, wraps its queue in a LogBuffer, and picks a
 * linked or circular executor over that same queue and buffer before calling its init. writeLog
 * encodes each line to bytes and enqueues it through the manager, while flush and dumpLog delegate
 * to the executor with log type 2 and clearBuffer false. With the flag set, initQueue must run
 * before the other methods, since they use the fields it fills.
 */
package com.velreren.report.log.controller;

import android.util.Log;

import com.velreren.report.log.LogManager.BufferMode;
import com.velreren.report.log.queue.QueueExecutor;
import com.velreren.report.log.queue.buffer.LogBuffer;
import com.velreren.report.log.queue.circular.CircularQueueExecutor;
import com.velreren.report.log.queue.factory.QueueManager;
import com.velreren.report.log.queue.linked.LinkedQueueExecutor;

import java.util.concurrent.LinkedBlockingQueue;

public class IqiyiLogController {
	private BufferMode queueType;
	private QueueManager<byte[]> queueManager;
	private boolean enabled = false;
	private LinkedBlockingQueue<byte[]> queue;
	private QueueExecutor executor;
	private LogBuffer<byte[]> logBuffer;
	/**
	 * Read only by initQueue when it builds the QueueManager, so a change after that call has no
	 * effect on the existing queue.
	 */
	private int capacity = 7000;
	/**
	 * Holds the bytes of the line most recently passed to writeLog and is overwritten on each
	 * call.
	 */
	private byte[] data;

    private static final String TAG = "LogRercord/IqiyiLogController";

	public IqiyiLogController(boolean enabled) {
		this.enabled = enabled;
	}

	public void initQueue(BufferMode bufferMode) {
		// When disabled nothing is built; the other methods check the same flag, so they never
		// reach the unset fields.
		if (this.enabled == true) {
			Log.v(TAG, "iqiyiQueueType is = " + bufferMode);
			this.queueType = bufferMode;
			queueManager = new QueueManager<byte[]>(queueType, capacity);
			queue = queueManager.getQueue();
			logBuffer = new LogBuffer<byte[]>(queue);
			// Both executors get the manager's own queue and buffer, so entries enqueued in
			// writeLog are the ones they read.
			switch (queueType) {
			case LINKED:
				executor = new LinkedQueueExecutor<byte[]>(queue, logBuffer);
				break;
			case CIRCULAR:
				executor = new CircularQueueExecutor<byte[]>(queue, logBuffer);
				break;
			default:
				break;
			}
			Log.v(TAG, "IqiyiLogController mQueueExcutor init()");
			executor.init();
		}
	}

	public void writeLog(String log) {
		if (this.enabled) {
			// getBytes uses the platform default charset, and the executors decode with new
			// String(byte[]), which uses the same default.
			data = log.getBytes();
			queueManager.enqueue(data);
		}
	}

	public synchronized void flush(boolean backTrigger) {
		if (this.enabled) {
			// clearBuffer false means the circular executor copies queued entries without removing
			// them.
			executor.flush(2, false);
		}
	}

	public synchronized String dumpLog() {
		StringBuffer sb = new StringBuffer();
		String content = "";
		if (this.enabled) {
			content = executor.readLog(2, false);
		} else {
			// When disabled, this notice sits between the two banners instead of log content.
			content = " iqiyiLogRecordreport is not open";
		}
		sb.append(
				"*************************LogRecord Iqiyi Log Begin*************************\n")
				.append(content).append(
						"*************************Iqiyi Log End*************************\n");
		return sb.toString();
	}

}
