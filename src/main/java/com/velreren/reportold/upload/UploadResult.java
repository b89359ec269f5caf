/*
 * Holds the outcome of one upload: a tag, a message, a detail text, a server return code and a
 * local address, each set and read through plain accessors.
 */
package com.velreren.reportold.upload;

public class UploadResult {
	private String tag;

	/**
	 * Starts as an empty string rather than null, so getMessage and getId return "" until
	 * setMessage runs.
	 */
	private String message = "";
	
	private String detail = "";

	private String code;//服务器返回码

	private String ip;//本机ip
	
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public String getDetail() {
		return detail;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	/**
	 * 服务器返回的id（成功时存于message）
	 */
	public String getId() {
		return message;
	}

}
