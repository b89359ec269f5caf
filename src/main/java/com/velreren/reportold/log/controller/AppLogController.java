/*
 * Holds the log pipeline for one controller. When enabled, init builds a queue of capacity 7000
 * through QueueFactory, a LogBuffer over that queue, and an executor chosen by BufferMode. write
 * encodes strings and enqueues them through the factory, and flush and dumpLog pass log type 2 to
 * the executor. When enabled, init must run before write or flush, because those calls use the
 * fields it sets. When disabled, every call does nothing except dumpLog, which returns placeholder
 * text.
 */
package com.velreren.reportold.log.controller;

import android.util.Log;

import com.velreren.reportold.log.LogManager.BufferMode;
import com.velreren.reportold.log.api.LogExecutor;
import com.velreren.reportold.log.buffer.LogBuffer;
import com.velreren.reportold.log.circular.CircularQueueExecutor;
import com.velreren.reportold.log.factory.QueueFactory;
import com.velreren.reportold.log.linked.LinkedQueueExecutor;

import java.util.concurrent.LinkedBlockingQueue;

public class AppLogController {

	private boolean enabled = false;
	private int queueCapacity = 7000;
	private LinkedBlockingQueue<byte[]> queue;
	private LogBuffer<byte[]> logBuffer;
	private QueueFactory<byte[]> queueFactory;
	private BufferMode queueType;
	private LogExecutor executor;
	private byte[] pendingData;

	public AppLogController(boolean enabled) {
		super();
		this.enabled = enabled;
	}

	public void init(BufferMode mode) {
		if (this.enabled == true) {
	        Log.v("LogRercord/AcmeLogController", "acmeQueueType is = " + mode);
	        this.queueType = mode;
			this.queueFactory = new QueueFactory<byte[]>(this.queueType, this.queueCapacity);
			this.queue = this.queueFactory.getQueue();
			this.logBuffer = new LogBuffer<byte[]>(this.queue);
			
		    switch (queueType) {
		        case CIRCULAR:
		        	this.executor = new CircularQueueExecutor<byte[]>(this.queue, this.logBuffer);
		        	break;
		        case LINKED:
		        	this.executor = new LinkedQueueExecutor<byte[]>(this.queue, this.logBuffer);
		        	break;
		        default:
		            break;
		    }
		    Log.v("LogRercord/AcmeLogController", "AcmeLogController mQueueExcutor init()");
		    this.executor.init();
		}
	}

	public void write(String data) {
		if (this.enabled) {
			// getBytes uses the platform default charset, which matches the new String decoding in
			// the executors.
			byte[] bytes = data.getBytes();
			this.queueFactory.enqueue(bytes);
		} 
	}

	/**
	 * flush and dumpLog share the instance lock, so they cannot run at the same time on one
	 * controller; write does not take this lock.
	 */
	public synchronized void flush(boolean clear) {
		if (this.enabled) {
			this.executor.flush(2, clear);
		} 
	}

	public synchronized String dumpLog() {
		StringBuffer buffer = new StringBuffer();
		String logContent;
		if (this.enabled) {
			// Reading with clear set to false leaves the queue intact, so a later flush still
			// writes these entries.
			logContent = this.executor.readLogs(2, false);
		} else {
			logContent = " acmeLogRecordreport is not open";
		}
		
		buffer.append("*************************Acme Log Begin*************************\n")
			.append(logContent)
			.append("*************************Acme Log End*************************\n\n");
		return buffer.toString();
	}

}
