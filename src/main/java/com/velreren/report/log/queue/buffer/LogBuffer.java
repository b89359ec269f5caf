/*
 * Collects log lines in memory and hands them to FileHelper once they reach a size limit. Each
 * append adds the value plus a newline, then checks the length and flushes using the caller's log
 * type.
 */
package com.velreren.report.log.queue.buffer;

import android.content.Context;

import com.velreren.report.file.FileHelper;
import com.velreren.report.log.LogManager;

import java.util.concurrent.LinkedBlockingQueue;

public class LogBuffer<E> {
	/**
	 * Counted in chars of the StringBuffer, not bytes: 10*1024 = 10240.
	 */
	private static final long MAX_BUFFER_SIZE = 10*1024;

	protected StringBuffer buffer;
	protected LinkedBlockingQueue<E> queue;
	private Context context;

    public LogBuffer(LinkedBlockingQueue<E> queue) {
        this.queue = queue;
        this.buffer = new StringBuffer();
        this.context = LogManager.getInstance().getContext();
    }
    
	public boolean isFull() {
		if (buffer.length() >= MAX_BUFFER_SIZE) {
			return true;
		} else
			return false;
	}

	public void flush(int logType) {
		FileHelper.flushBuffer(context, buffer, logType);
	}

	public void append(String value, int logType) {
		this.buffer.append(value);
		this.buffer.append("\n");
		if (isFull()) {
			flush(logType);
		} 
	}
}
