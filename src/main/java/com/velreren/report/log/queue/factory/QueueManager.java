/*
 * Creates the blocking queue that log entries pass through, and wraps put and clear on it. LINKED
 * gives an unbounded LinkedBlockingQueue, and CIRCULAR gives a BoundedQueue that drops the oldest
 * entries beyond fixedSize. Any other mode leaves the queue null, so enqueue and clear just log
 * and return.
 */
package com.velreren.report.log.queue.factory;

import android.util.Log;

import com.velreren.report.log.LogManager.BufferMode;
import com.velreren.report.log.queue.factory.bounded.BoundedQueue;

import java.util.concurrent.LinkedBlockingQueue;

public class QueueManager<E> {

	private LinkedBlockingQueue<E> queue;

    private static final String TAG = "LogRecord/QueueFactory";

	public QueueManager(BufferMode bufferMode, int fixedSize) {
		Log.v(TAG,
			"QueueManage , iqiyilogqueuetype = " + bufferMode);
		switch (bufferMode) {
		case LINKED:
			queue = new LinkedBlockingQueue<E>();
			break;
		case CIRCULAR:
			queue = new BoundedQueue<E>(fixedSize);
		default:
			break;
		}
	}

	public LinkedBlockingQueue<E> getQueue() {
		return queue;
	}

	public void enqueue(E entry) {
		if (queue == null) {
            Log.v(TAG, "mLinkedBlockingQueue is null");
			return;
		}
		try {
			// If the thread is interrupted during the put, the trace is printed and the entry is
			// dropped.
			queue.put(entry);
		} catch (InterruptedException e) {
			e.printStackTrace();
			return;
		}
	}

	public void clear() {
		if (queue == null) {
            Log.v(TAG, "mLinkedBlockingQueue is null");
			return;
		}
		queue.clear();
	}

}
