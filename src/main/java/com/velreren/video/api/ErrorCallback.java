/*
 * Receives either a result string or an error code with its exception.
 */
package com.velreren.video.api;

public interface ErrorCallback {
	void onSuccess(String result);
	void onException(String errorCode, Exception exception);
}
