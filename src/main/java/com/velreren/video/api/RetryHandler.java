/*
 * Retries or cancels a request identified by its original URL; the retry delay is set in
 * milliseconds.
 */
package com.velreren.video.api;

public interface RetryHandler {
	void retryRequest(ErrorCallback callback, String orgRequestUrl);
	
	void cancelRequest(ErrorCallback callback, String orgRequestUrl);
	
	void setRetryDelay(long millis);
}
