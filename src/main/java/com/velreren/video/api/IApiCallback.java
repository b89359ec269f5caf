package com.velreren.video.api;

public interface IApiCallback<T> {
	/**
	 * Called after success.
	 */
	void onSuccess(T apiResult);

	/**
	 * Called after error.
	 */
	void onException(ApiException exception);
}
