/*
 * Receives the outcome of an upload: an id on success, a message on failure.
 */
package com.velreren.reportold.upload.tracker;

public interface ITrackerCallback {

	public void onSuccess(String id);
	
	public void onFail(String message);
}
