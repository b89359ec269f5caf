/*
 * Contract for executors that flush queued log entries or read them back.
 */
package com.velreren.report.log.queue;

public interface QueueExecutor {

    public void init();

    public void flush(int logType,boolean clearBuffer);

    public String readLog(int logType,boolean clearBuffer);

}
