/*
 * Keeps "key:value" entries in a per-instance list and offers static helpers for building retry
 * URLs, inverting buffer bytes, probing the network and checking for empty strings. buildRetryUrl
 * uses the two private parsers to collect the zc= and z= values of a failed URL and appends them
 * to a base URL.
 */
package com.velreren.video.api;

import android.annotation.SuppressLint;

import com.velreren.video.utils.LogUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtils {
	public List<String> getEntries() {
		return entries;
	}
	
	private List<String> entries = null;
    
    public StringUtils()  {
    	entries = new LinkedList<String>();
	}
    
    public final void addEntry(final String paramKey, final String paramValue) {
		if(entries != null) {
    		final String line = paramKey + ":" + paramValue;
    		entries.add(line);
    	}
    }
    
    /**
     * Each match is a zc= value up to the next '&', so a final value with no trailing '&' is
     * missed. Values are joined with no separator, so "zc=a&zc=b&" gives "ab". The result is null
     * if none are found.
     */
    private static String parseZcParams(String strUrl) {
		// 拼接所有 zc= 参数的值
    	String regex = "(zc=)(.+?)&";
    	Pattern p = Pattern.compile(regex);
    	Matcher m = p.matcher(strUrl);
    	String strZCaches=null;
    	while(m.find()){
    		// groupCount() is 2, so this body runs once per match.
    		for(int i=1;i<m.groupCount();i=i+2){
    			if(strZCaches == null) {
    				strZCaches  = m.group(2);
    			}
    			else {
    				strZCaches  += m.group(2);
    			}
    		}
    	}
    	LogUtils.e("DownLoadEngine/DownLoadRetry", "parserZcParams : " + strZCaches);
    	return strZCaches;
    }
    /**
     * Works the same way as parseZcParams, but for z= values.
     */
    private static String parseZoneParams(String strUrl) {
    	// 拼接所有 z= 参数的值
    	String regex = "(z=)(.+?)&";
    	Pattern p = Pattern.compile(regex);
    	Matcher m = p.matcher(strUrl);
    	String strZones=null;
    	while(m.find()){
    		for(int i=1;i<m.groupCount();i=i+2){
    			if(strZones == null) {
    				strZones  = m.group(2);
    			}
    			else {
    				strZones  += m.group(2);
    			}
    		}
    		LogUtils.e("DownLoadEngine/DownLoadRetry", "parserZoneParams : " + strZones);
    	}
    	return strZones;
    }
    
    public static URL buildRetryUrl(String failedUrl, String baseUrl) {
    	String zoneCache = null;
    	String zone = null;
    	String retryCount = null;
    	StringBuilder queryString = new StringBuilder();
    	queryString.append(baseUrl);
		if(failedUrl != null) {
			zoneCache = parseZcParams(failedUrl);
			zone = parseZoneParams(failedUrl);
			// 取第一个 retry= 参数的值
	    	String regex = "(retry=)(.+?)&";
	    	Pattern p = Pattern.compile(regex);
	    	Matcher m = p.matcher(failedUrl);
	    	if(m.find()){
	    		for(int i=1;i<m.groupCount();i=i+2){
	    			retryCount  = m.group(2);
	    		}
	    	}
			
			LogUtils.i("DownLoadEngine/DownLoadRetry", "parserRetryCountParams : " + retryCount);
		}
	
		if(zoneCache != null) {
			LogUtils.i("DownLoadEngine/DownLoadRetry", "zonecache : " + zoneCache);
	    	queryString.append("&zc=")
	    	.append(zoneCache);
		}
		
		if(zone != null) {
			LogUtils.i("DownLoadEngine/DownLoadRetry", "zone : " + zone);
			queryString.append("&z=")
			.append(zone);
		}
		 
		if(retryCount != null) {
			// A non-numeric retry value throws NumberFormatException here.
			int intRetryCount = Integer.valueOf(retryCount);
			queryString.append("&retry=")
			.append(String.valueOf(intRetryCount));
		}
		else {//默认生成的首请求，重试机制为1
			queryString.append("&retry=")
			.append("1");
		}
		
    	URL url = null;
		try {
			url = new URL(queryString.toString());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return url;
	}
	   
	/**
	 * Inverts every bit of the first min(length, data.length) bytes in place, because -1 cast to
	 * byte is 0xFF. k always equals i1.
	 */
	public static void checkSegmentData(byte[] data, int length)
	{     
		int j = -1;
		int k = 0;
		  
		int l = data.length;
		
		for ( int i1 =0; i1 <l; i1++ ) {
			data[k] = (byte) (((byte) j) ^ data[i1]);
			k++;
	
			// The check comes after the write, so a length of zero or less still inverts data[0].
			if ( k >= length ) {
				break;
			}
		}
	}
	
	/**
	 * Returns true only if a connection to a fixed address opens within the 5-second timeout. No
	 * response is read.
	 */
	public static boolean isNetworkAvailable() {
		String address = "http://baidu.com";
		HttpURLConnection connection = null;
		boolean flag = false;
		try {
			URL url = new URL(address);
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(5000);
			connection.connect();
			connection.disconnect();
			flag = true;
		} catch (IOException e) {
			if (null != connection) {
				connection.disconnect();
			}
			e.printStackTrace();
		}
		return flag;
	}
	
	@SuppressLint("NewApi")
	public static boolean isAnyEmpty(String... str) {
		if(str == null) {
			return true;
		}
		
		for(String temp : str) {
			if(temp == null || temp.isEmpty()) {
				return true;
			}
		}
		
		return false;
	}
	
	public static boolean isEmpty(CharSequence str) {
		if (str == null || str.length() == 0) {
			return true;
		} 
		
		return false;
		
	}

	/**
	 * A whitespace-only string counts as non-blank here.
	 */
	public static boolean isBlankString(String str) {
		return isEmpty(str);
	}
}
