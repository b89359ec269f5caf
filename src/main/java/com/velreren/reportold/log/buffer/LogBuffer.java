/*
 * Collects log lines in memory and hands them to FileHelper with the LogManager context once about
 * 10240 characters accumulate.
 */
package com.velreren.reportold.log.buffer;

import android.content.Context;

import com.velreren.reportold.file.FileHelper;
import com.velreren.reportold.log.LogManager;

import java.util.concurrent.LinkedBlockingQueue;

public class LogBuffer<E> {
	
	/**
	 * Limit measured in characters of the StringBuffer, not bytes.
	 */
	private static final long REC_BUFFER_SIZE = 10240L;
	private Context context;
	protected LinkedBlockingQueue<E> queue;
	protected StringBuffer buffer;
	
	public LogBuffer(LinkedBlockingQueue<E> queue) {
		this.queue = queue;
		this.buffer = new StringBuffer();
		this.context = LogManager.getInstance().getContext();
	}
	
	public boolean isFull() {
		return buffer.length() >= REC_BUFFER_SIZE ? true : false;
	}

	/**
	 * Each line is newline-terminated; the flush happens on the append that reaches the limit, so
	 * the buffer can pass it by one line.
	 */
	public void append(String data, int logType) {
		buffer.append(data).append("\n");
		if (isFull()) {
			flush(logType);
		}
	}
	
	public void flush(int logType) {
		FileHelper.flushBuffer(context, buffer, logType);
	}
	
}
