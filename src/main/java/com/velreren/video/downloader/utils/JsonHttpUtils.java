/*
 * Posts a JSON string to a URL with at most two attempts and returns the response body, or a
 * default body of result 0. Paths containing "getalltask" are retried only when an exception
 * occurs. Other paths are retried until the body's "result" field equals 1. The method is
 * synchronized on the class, so only one post runs at a time, and each attempt builds a fresh
 * client from createClient.
 */
package com.velreren.video.downloader.utils;

import com.velreren.video.utils.LogUtils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class JsonHttpUtils {
	private static String TAG = "HttpUtils";
    /**
     * A result value of 0 makes isResultOk return false, so this default always counts as a failed
     * response.
     */
    private static String DEFAULT_RESPONSE = "{\"result\":\"0\"}";
	
	public synchronized static String post(String path,String json)
	{
		String respBody = DEFAULT_RESPONSE;
		// A null path returns the default without any network call.
		if(path == null){
			 LogUtils.d(TAG, path+":json is null!");
			return respBody;
		}
		boolean isLocalRequest = path.contains("getalltask");//getalltask 只在异常时重试
		boolean isFail = false;
		// i takes the values 0 and 1, so there are two attempts at most.
		for(int i=0 ; i<=1 ; i++){
			try {
				LogUtils.d("Downloader", "try "+(i+1)+" times,"+path + ":" + json);
				DefaultHttpClient httpclient = createClient();		
				HttpPost request = new HttpPost(path);				
				request.setEntity(new StringEntity(json));
				request.setHeader("Accept", "application/json");
				request.setHeader("Content-type", "application/json");				
				final HttpResponse resp = httpclient.execute(request);
				// A non-200 status leaves respBody unchanged, so it still holds the default or the
				// previous attempt's body.
				if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {							
					respBody = EntityUtils.toString(resp.getEntity(),"UTF-8");
				}
				httpclient.getConnectionManager().shutdown();
				isFail = false;
			} catch (Exception e) {
				isFail = true;
				 LogUtils.d("Downloader", e.toString());
			}
			if(isLocalRequest){
				if(!isFail){
					break;
				}
			}else{
				// A body from a previous attempt can satisfy this check even if the current
				// attempt threw an exception.
				if(isResultOk(respBody)){
					break;
				}
			}				
		}		
		return respBody;	
	}
	
	/**
	 * Connect and read timeouts are both 2000 ms, redirects are followed and a fixed browser user
	 * agent is sent.
	 */
	private static DefaultHttpClient createClient() {
		HttpParams params = new BasicHttpParams();
		
		// 设置连接超时和Socket超时
        HttpConnectionParams.setConnectionTimeout(params, 2000);
        HttpConnectionParams.setSoTimeout(params, 2000);
        HttpConnectionParams.setSocketBufferSize(params, 8192);
		
        // Enable redirects
        HttpClientParams.setRedirecting(params, true);
        
        // 设置用户代理
        String userAgent = "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6";
        HttpProtocolParams.setUserAgent(params, userAgent);
        return new DefaultHttpClient(params);		
	}
	
	/**
	 * The check is true only when the body parses as a JSON object whose "result" reads as the
	 * integer 1. Non-JSON input or a missing key raises an exception, which yields false.
	 */
	private static boolean isResultOk(String json) {
		boolean result = false;
		try{
			JSONObject jsonObject = new JSONObject(json);
			int jsonResult = jsonObject.getInt("result");
			if(1 == jsonResult){
				result = true;
			}
		}catch(Exception e){
			 LogUtils.d(TAG, e.toString());
			result = false;
		}
		return result;
	}

}
