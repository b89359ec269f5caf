/*
 * Plain holder of six string fields. Each field stays null until its setter runs, and values are
 * stored and returned unchanged with no validation.
 */
package com.velreren.report.upload.feedback;

public class EchoInfo {
	private String userIp = null;
	private String m = null;
	private String time = null;
	private String version = null;
	private String dispIp = null;
	private String zip = null;

	public void setUserIp(String sUserip) {
		this.userIp = sUserip;
	}

	public String getUserIp() {
		return this.userIp;
	}

	public void setM(String sM) {
		this.m = sM;
	}

	public String getM() {
		return this.m;
	}
	
	public void setTime(String sTime) {
		this.time = sTime;
	}

	public String getTime() {
		return this.time;
	}
	
	public void setVersion(String sVersion) {
		this.version = sVersion;
	}

	public String getVersion() {
		return this.version;
	}
	
	public void setDispIp(String sDispIp) {
		this.dispIp = sDispIp;
	}

	public String getDispIp() {
		return this.dispIp;
	}
	
	/**
	 * The accessors for zip are spelled setZIp and getZIp, so callers must use that exact casing.
	 */
	public void setZIp(String sZip) {
		this.zip = sZip;
	}

	public String getZIp() {
		return this.zip;
	}
	

}
