/*
 * Drains a shared queue on its own thread, turning each entry into a line in a LogBuffer under one
 * fixed log type. It loops until interrupted while waiting in take, then returns.
 */
package com.velreren.report.log.queue.linked;

import com.velreren.report.log.queue.buffer.LogBuffer;

import java.util.concurrent.LinkedBlockingQueue;

public class QueueConsumer<E> implements Runnable {

	private LinkedBlockingQueue<E> queue;
	private LogBuffer<E> logBuffer;
	private int logType = 0;

	public QueueConsumer(LinkedBlockingQueue<E> mLinkedBlockingQueue,
			LogBuffer<E> logBuffer, int logType) {
		this.queue = mLinkedBlockingQueue;
		this.logBuffer = logBuffer;
		this.logType = logType;
	}

	@Override
	public void run() {
		byte[] notBytes = "LinkedBlockingQueue peek is not byte[]".getBytes();
		while (true) {
			try {
				// take() blocks until an entry is available
				E entry = queue.take();
				byte[] str = notBytes;
				// Entries that are not byte arrays are logged as the placeholder message. Byte
				// arrays are decoded with the platform default charset.
				if (entry instanceof byte[])
					str = (byte[]) entry;
				String log = new String(str);
				logBuffer.append(log, logType);
			} catch (InterruptedException e) {
				e.printStackTrace();
				return;
			}
		}
	}
}
