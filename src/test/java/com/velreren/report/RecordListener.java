/*
 * Records, in order, the name of each ILogRecordListener callback it gets, so a test can compare
 * the sequence; the message given to gatherRecordFail is not kept.
 */
package com.velreren.report;

import com.velreren.report.listener.ILogRecordListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** An app's recording listener: keeps the names of the calls it gets. */
public final class RecordListener implements ILogRecordListener {
	/**
	 * CopyOnWriteArrayList lets callbacks on other threads append while a test iterates, without
	 * ConcurrentModificationException.
	 */
	public final List<String> calls = new CopyOnWriteArrayList<>();

	public void onStartRecordShow() { calls.add("onStartRecordShow"); }
	public void onStopRecord() { calls.add("onStopRecord"); }
	public void gatherRecordSuccess() { calls.add("gatherRecordSuccess"); }
	public void gatherRecordFail(String errorMsg) { calls.add("gatherRecordFail"); }
	public void logServiceOnCreate() { calls.add("logServiceOnCreate"); }
	public void feedbackIsNotComplete() { calls.add("feedbackIsNotComplete"); }
	public void logServiceTimeout() { calls.add("logServiceTimeout"); }
	public void noMemoryInDisk() { calls.add("noMemoryInDisk"); }
}
