/*
 * Moves queued log entries, each decoded from a byte array with the platform default charset,
 * either into a LogBuffer for writing or into a newline-separated string for reading. Both flush
 * and readLogs take a clear flag: when true, entries are removed with take; when false, the queue
 * is iterated and left unchanged. When the queue is empty, readLogs returns LogManager's logcat
 * content instead.
 */
package com.velreren.reportold.log.circular;

import android.util.Log;

import com.velreren.reportold.log.LogManager;
import com.velreren.reportold.log.api.LogExecutor;
import com.velreren.reportold.log.buffer.LogBuffer;

import java.util.concurrent.LinkedBlockingQueue;

public class CircularQueueExecutor<E> implements LogExecutor {

	private LinkedBlockingQueue<E> queue;
	private LogBuffer<E> buffer;

	public CircularQueueExecutor(LinkedBlockingQueue<E> queue, LogBuffer<E> buffer) {
		this.queue = queue;
		this.buffer = buffer;
	}

	@Override
	public void flush(int logType, boolean clear) {
		Log.v("LogRecord/CircularQueueExcutor", "flushQueueLogToFile LogType = " + logType);
		try {
			if (queue.size() > 0) {
				Log.v("LogRecord/CircularQueueExcutor", "BlockingQueue size is = " + queue.size());
				String log = "";
				if (clear) {
					while (queue.size() > 0) {
						if (queue.peek() instanceof byte[]){
							byte[] logByte = (byte[]) queue.take(); // 每次从队列中读取一条日志                      
							log = new String(logByte);
						} 
						this.buffer.append(log, logType);
					}
				} else {
					// Iteration does not remove entries, so a later flush or read returns the same
					// entries again.
					for (E item : queue) {
						if (item instanceof byte[]) {
							byte[] logByte = (byte[])item;
							log = new String(logByte);
						} 
						this.buffer.append(log, logType);
					}
				}
			} else {
				Log.v("LogRecord/CircularQueueExcutor", "BlockingQueue size is zero");
			}
			Log.v("LogRecord/CircularQueueExcutor", "flushQueueLogToFile size = " + queue.size());

			// The buffer is flushed even when the queue held nothing to append.
			this.buffer.flush(logType);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void init() {
		Log.v("LogRecord/CircularQueueExcutor", "CircularQueueExcutor init()");

	}

	@SuppressWarnings("unchecked")
	@Override
	public String readLogs(int logType, boolean clear) {

		// If an exception is caught below, this value is returned, or whichever entry was decoded
		// last.
		String log = " Log file is not exist";
		try {
			if (queue.size() > 0) {
				// This local StringBuffer shadows the field, so the LogBuffer is not touched while
				// reading.
				StringBuffer buffer = new StringBuffer();
				if (clear) {
					while (queue.size() > 0) {
						if (queue.peek() instanceof byte[]){
							byte[] logByte = (byte[]) queue.take(); // 每次从队列中读取一条日志                      
							log = new String(logByte);
						} 
						buffer.append(log).append("\n");
					}
				} else {
					for (E item : queue) {
						if (item instanceof byte[]) {
							byte[] logByte = (byte[])item;
							log = new String(logByte);
						} 
						buffer.append(log).append("\n");
						
					}
					
				}
				log = buffer.toString();
			} else {
				// An empty queue returns logcat output rather than an empty string.
				log = LogManager.getInstance().getLogcatContent();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return log;
	}
}
