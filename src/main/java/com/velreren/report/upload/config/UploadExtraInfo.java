/*
 * Collects optional log sections as strings and renders them as one marked-up text block in
 * toString. The setters only store values, and toString decides what appears. otherInfo is written
 * first as a plain line before the opening banner. Each other section is wrapped in its own start
 * and end markers, but only when it is neither null nor empty.
 */
package com.velreren.report.upload.config;

/**
 * 上传的附加信息
 */
public class UploadExtraInfo {
	private String cdnInfo;
	private String otherInfo;
	private String tvApiRecord;
	private String apkInfo;
	private String clog;
	private String extraInfo;
	
	public String getCDNInfo() {
		return cdnInfo;
	}
	public String getOtherInfo() {
		return otherInfo;
	}
	public void setOtherInfo(String otherInfo) {
		this.otherInfo = otherInfo;
	}
	
	public void setTVApiRecord(String tvApiRecord){
		this.tvApiRecord = tvApiRecord;
	}
	
	public void setApkInfo(String apkInfo){
		this.apkInfo = apkInfo;
	}
	
	public void setCDNInfo(String cdnInfo){
		this.cdnInfo = cdnInfo;
	}
	
	public void setClog(String clog){
		this.clog = clog;
	}
	
	public void setExtraInfo(String extra){
		this.extraInfo = extra;
	}

	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		// Only a null check here, unlike the sections below, so an empty otherInfo still emits a
		// lone newline before the banner.
		if(this.otherInfo != null){
			sb.append(this.otherInfo).append("\n");
		}
		sb.append("*************************LogRecord Extra Info Start*************************\n");
		
		//apk信息
		if(this.apkInfo != null && !"".equals(this.apkInfo)){
			sb.append(">>>>>>>>>>>APK Info Start>>>>>>>>>>>>>\n");
			// No newline is added after apkInfo or tvApiRecord, so their End marker starts on a
			// new line only if the value itself ends with one.
			sb.append(this.apkInfo);
			sb.append(">>>>>>>>>>>APK Info End>>>>>>>>>>>>>>>\n");
		}
		
		if(this.cdnInfo != null && !"".equals(this.cdnInfo)){
			sb.append(">>>>>>>>>>>CDN Info Start>>>>>>>>>>>>>\n");
			// CDN content gets a trailing newline. With only cdnInfo "x" set, the output is the
			// start banner, CDN Start, "x\n", CDN End, a blank line, then the end banner.
			sb.append(this.cdnInfo + "\n");
			sb.append(">>>>>>>>>>>CDN Info End>>>>>>>>>>>>>>>\n");	
		}
		
		if(this.tvApiRecord != null && !"".equals(this.tvApiRecord)){
			sb.append(">>>>>>>>>>>TVApi Record Start>>>>>>>>>>>>>\n");
			sb.append(this.tvApiRecord);
			sb.append(">>>>>>>>>>>TVApi Record End>>>>>>>>>>>>>>>\n");
		}
		
		if(this.clog != null && !"".equals(this.clog)){
			sb.append(">>>>>>>>>>>Clog Start>>>>>>>>>>>>>\n");
			sb.append(this.clog);
			// Clog and extraInfo put the newline before the End marker instead of after the
			// content.
			sb.append("\n>>>>>>>>>>>Clog End>>>>>>>>>>>>>>>\n");
		}

		if (this.extraInfo != null && !"".equals(this.extraInfo)) {
			sb.append(">>>>>>>>>>>Other Info Start>>>>>>>>>>>>>\n");
			sb.append(this.extraInfo);
			sb.append("\n>>>>>>>>>>>Other Info End>>>>>>>>>>>>>>>\n");
		}
		sb.append("\n*************************Extra Info End*************************\n");

		return sb.toString();
	}
}
