/*
 * Callbacks through which log-recording code reports its lifecycle and problems, such as gather
 * results, a timeout or a full disk.
 */
package com.velreren.reportold.listener;

public interface ILogRecordListener {

    public void onStartRecordShow();

    public void onStopRecord();

    public void gatherRecordSuccess();

    public void gatherRecordFail(String message);

    public void feedbackIsNotComplete();

    public void logServiceTimeout();

    public void logServiceOnCreate();

    public void noMemoryInDisk();

}
