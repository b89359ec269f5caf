/*
 * Carries the details of a failed API request: error codes, HTTP status, URL, the failing
 * exception's class name, detail text and timings. Constructors set the message plus a growing
 * subset of these, and the setters add the rest afterward.
 */
package com.velreren.video.api;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口请求异常.
 */
public class ApiException extends Exception {
	private String code = "";
	private String httpCode = "";
	private String url = "";
	private String exceptionClassName = "";
	private String detailMessage = "";//具体异常信息. 例如：TimeOut Exception, EOFException...
	private List<Integer> requestTimes;
	private int parseTime = 0;//请求数据解析时间
	private String code2 = "";//接口错误码2
	
	public String getCode(){
		return code;
	}
	
	public ApiException(String errorMessage, String errorCode){
		super(errorMessage);
		code = errorCode;
	}
	
	public ApiException(String errorMessage, String errorCode, String httpCode, String url){
		super(errorMessage);
		code = errorCode;
		this.httpCode = httpCode;
		this.url = url;
	}
	
	public ApiException(String errorMessage, String errorCode, String httpCode, String url, String exceptionClassName){
		super(errorMessage);
		code = errorCode;
		this.httpCode = httpCode;
		this.url = url;	
		this.exceptionClassName = exceptionClassName;
	}
	
	public String getHttpCode(){
		return httpCode;
	}
	
	/**
	 * Only the message is set; the codes, URL and class name keep their empty defaults.
	 */
	public ApiException(String errorMessage){
		super(errorMessage);
	}
	
	public String getUrl(){
		return url;
	}
	
	public String getExceptionClassName(){
		return exceptionClassName;
	}
	
	public void setDetailMessage(String detailMessage) {
		this.detailMessage = detailMessage;
	}

	public String getDetailMessage() {
		return detailMessage;
	}

	/**
	 * Copies element by element, so later edits to the caller's list don't show here; a null or
	 * empty list leaves the previous value, which starts as null.
	 */
	public void setRequestTimes(List<Integer> times) {
		if(times != null && times.size() > 0){
			requestTimes = new ArrayList<Integer>(times.size());
			// Each element is unboxed, so a null entry throws NullPointerException.
			for(int t : times){
				requestTimes.add(t);
			}
		}
	}
	
	public List<Integer> getRequestTimes() {
		return requestTimes;
	}

	public void setParseTime(int parseTime) {
		this.parseTime = parseTime;
	}

	public int getParseTime() {
		return parseTime;
	}

	public void setCode2(String code2) {
		this.code2 = code2;
	}

	public String getCode2() {
		return code2;
	}
}
