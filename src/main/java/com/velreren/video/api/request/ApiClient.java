package com.velreren.video.api.request;

import java.util.List;

/**
 * <p><strong>ApiClient</strong> issues requests and reports results
 * to an {@link ApiCallback}.</p>
 * 
 *
 */
public abstract interface ApiClient
{
	/**
	 * @param requestCallBack
	 * 						contain specific of {@link ApiCallback}
	 * 						methods by obtained data.
	 * 
	 * @param isWhiteListInterface
	 * 						using custom request header.
	 * 
	 * @param requestUrl
	 * 						request url
	 */
	public abstract void request(String requestUrl, List<String> emptyHeader,
							ApiCallback requestCallBack,boolean isWhiteListInterface);
	
	/**
	 * @param requestCallBack
	 * 						contain specific of {@link ApiCallback}
	 * 						methods by obtained data.
	 * 
	 * @param isWhiteListInterface
	 * 						using custom request header.
	 * 
	 * @param requestJSON
	 * 						send to server under parameter of JSON data.
	 * 
	 * @param requestUrl
	 * 						request url
	 */
	public abstract void request(String requestUrl,List<String> emptyHeader,
						ApiCallback requestCallBack,boolean isWhiteListInterface,String requestJSON);
	
	/**
	 * @param wsTimeout
	 * 						the request timeout.
	 */
	public abstract void setTimeout(long wsTimeout);
}
