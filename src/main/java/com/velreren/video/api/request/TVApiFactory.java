package com.velreren.video.api.request;

/**
 * <p>
 * <strong>TVApiFactory</strong> is the client factory that hands out
 * {@link ApiClient} instances.
 * </p>
 */
public final class TVApiFactory
{
	// default client.
	private static final ApiClient defaultClient = new ApiClientImpl("TVApi");

	/**
	 * Shared ApiClient named "TVApi".
	 */
	public static ApiClient getDefaultClient()
	{
		return defaultClient;
	}

	/**
	 * Creates a new ApiClient for the given task id.
	 */
	public static ApiClient createClient(String taskId)
	{
		return new ApiClientImpl(taskId, (byte) 0);
	}

	/**
	 * Creates a new ApiClient for the given task id, using the
	 * char-flagged constructor of the implementation.
	 */
	public static ApiClient createClientWithFlag(String taskId)
	{
		return new ApiClientImpl(taskId, '\0');
	}
}
