package com.velreren.video.api.request;

import java.util.List;

/**
 * <p><strong>ApiCallback</strong> receives the results of a request made
 * through an {@link ApiClient}.</p>
 * 
 */
public interface ApiCallback
{
	/**
	 *  Note: Handling custom request Header
	 * 
	 * @param headers
	 * 			request headers.
	 * 
	 * @return the headers to use.
	 */
	public abstract List<String> onHeader(List<String> headers);
	
	/**
	 * Note: Handling custom calling parameter.<br>
	 * 
	 * @param url
	 * 			unprocessed request address.
	 * 
	 * @return
	 * 			processed request address.
	 */
	public abstract String onCalling(String url);

	/**
	 * Note: Handling a failed request.<br>
	 * 
	 * @param exception 
	 * 			the exception that occurred.
	 * 
	 * @param exceptionData 
	 * 			obtained exception data.
	 * 
	 */
	public abstract void onException(Exception exception, String HTTP,
			String exceptionData,List<Integer> callStack);
	
	/**
	 * Note: Handling success response data.<br>
	 * 
	 * @param success 
	 * 			obtained successful data.
	 * 
	 */
	public abstract void onSuccess(String success,String HTTP,List<Integer> callStack);
}
