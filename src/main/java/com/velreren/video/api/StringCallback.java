/*
 * Receives a response string, or an exception paired with the request's tag.
 */
package com.velreren.video.api;

public interface StringCallback {
	void onSuccess(String response);
	void onException(Exception error, String tag);
}
