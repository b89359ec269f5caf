/*
 * Reports a feedback result: an id on success, a code on failure.
 */
package com.velreren.reportold.upload.feedback;

public interface IFeedbackCallback {
	public void onSuccess(String fbId);
	public void onFail(String code);
}
