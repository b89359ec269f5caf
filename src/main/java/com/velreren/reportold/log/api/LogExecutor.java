/*
 * Contract for log back ends: start, flush buffered logs, read them back.
 */
package com.velreren.reportold.log.api;

public interface LogExecutor {

	void init();
	void flush(int logType, boolean clear);
	String readLogs(int logType, boolean clear);
	
}
