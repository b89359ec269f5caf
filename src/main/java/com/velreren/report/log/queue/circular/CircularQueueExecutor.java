/*
 * Serves flush and read requests straight from the shared queue, with no background consumer, so
 * entries remain in the queue until a caller removes them. flush decodes each byte[] entry to a
 * String, appends it to the LogBuffer under the given log type and then flushes the buffer;
 * readLog joins the decoded entries with newlines into one String. With clearBuffer true both
 * methods remove entries with take; with false they walk the queue's weakly consistent iterator
 * and leave it intact. Exceptions are printed and swallowed.
 */
package com.velreren.report.log.queue.circular;

import android.util.Log;

import com.velreren.report.log.LogManager;
import com.velreren.report.log.queue.QueueExecutor;
import com.velreren.report.log.queue.buffer.LogBuffer;

import java.util.concurrent.LinkedBlockingQueue;

public class CircularQueueExecutor<E> implements QueueExecutor {

    private static final String TAG = "LogRecord/CircularQueueExcutor";
	private LogBuffer<E> logBuffer;
	private LinkedBlockingQueue<E> queue;

	public CircularQueueExecutor(LinkedBlockingQueue<E> mLinkedBlockingQueue,
			LogBuffer<E> mLogBuffer) {
		this.queue = mLinkedBlockingQueue;
		this.logBuffer = mLogBuffer;
	}

	@Override
	public void init() {
		Log.v(TAG, "CircularQueueExcutor init()");
	}

	@Override
	public void flush(int logType,boolean clearBuffer) {
		Log.v(TAG, "flushQueueLogToFile LogType = "+logType);
		try {
			// An empty queue still reaches logBuffer.flush below.
			if (queue.size() <= 0) {
				Log.v(TAG, "BlockingQueue size is zero");
			} else {
				Log.v(TAG, "BlockingQueue size is = " + queue.size());
				String logString = "";
				if (clearBuffer) {
					// Takes entries from the head, so the queue is drained in insertion order.
					while (queue.size() > 0) {
						if (queue.peek() instanceof byte[]) {
							logString = new String((byte[]) queue.take());
						}
						logBuffer.append(logString,logType);
					}
				} else {
					// Iteration leaves entries in place; entries added meanwhile may or may not be
					// visited.
					for (Object entry : queue) {
						if ((entry instanceof byte[])) {
							logString = new String((byte[]) entry);
						}
						logBuffer.append(logString,logType);
					}
				}
			}
			Log.v(TAG, "flushQueueLogToFile size = " + queue.size());
			// The buffer is flushed even when nothing was appended.
			logBuffer.flush(logType);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String readLog(int logType,boolean clearBuffer) {
		// Returned unchanged if an exception is thrown before the result is assigned.
		String log = " Log file is not exist";
		try {
			if (queue.size() > 0) {
				String logString = "";
				StringBuffer builder= new StringBuffer();
				if (clearBuffer) {
					while (queue.size() > 0) {
						if (queue.peek() instanceof byte[]) {
							logString = new String((byte[]) queue.take());
						}
						builder.append(logString).append("\n");
					}
				} else {
					for (Object entry : queue) {
						if ((entry instanceof byte[])) {
							logString = new String((byte[]) entry);
						}
						builder.append(logString).append("\n");
					}
				}
				log = builder.toString();
			} else {
				// With an empty queue the result is the LogManager's logcat text rather than an
				// empty string.
				log = LogManager.getInstance().getLogcatText();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return log;
	}
}
