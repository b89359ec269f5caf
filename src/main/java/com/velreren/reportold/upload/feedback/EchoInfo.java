/*
 * Holds the fields of one echo response: user address, message, time, version and two further
 * addresses, with a plain setter and getter for each.
 */
package com.velreren.reportold.upload.feedback;

public class EchoInfo {
	/**
	 * Every field starts null, so a getter called before its setter returns null rather than an
	 * empty string.
	 */
	private String userIp = null;
	private String message = null;
	private String time = null;
	private String version = null;
	private String dispIp = null;
	private String zIp = null;
	
	public void setUserIp(String userIp) {
		this.userIp = userIp;
	}
	public String getUserIp() {
		return userIp;
	}
	/**
	 * The message field is reached only through setM and getM, not through accessors named after
	 * the field.
	 */
	public void setM(String message) {
		this.message = message;
	}
	public String getM() {
		return message;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getTime() {
		return time;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getVersion() {
		return version;
	}
	public void setDispIp(String dispIp) {
		this.dispIp = dispIp;
	}
	public String getDispIp() {
		return dispIp;
	}
	public void setZIp(String zIp) {
		this.zIp = zIp;
	}
	public String getZIp() {
		return zIp;
	}
}
