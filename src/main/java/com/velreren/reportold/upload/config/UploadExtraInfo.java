/*
 * Holds optional text sections for an upload and joins them into one report in toString.
 * extraInfo, if not null, comes first on its own line. Between fixed start and end banners, the
 * APK, CDN, TVApi record, clog and other sections follow in that order, each with its own begin
 * and end markers. Any section that is null or empty is skipped.
 */
package com.velreren.reportold.upload.config;

public class UploadExtraInfo {
	private String extraInfo;
	private String tvApiRecord;
	private String apkInfo;
	private String cdnInfo;
	private String clog;
	private String otherInfo;
	
	public String getCDNInfo() {
		return cdnInfo;
	}
	
	public String getOtherInfo() {
		return otherInfo;
	}
	
	public void setOtherInfo(String otherInfo){
		this.otherInfo = otherInfo;
	}
	
	public void setTVApiRecord(String apiRecord) {
		this.tvApiRecord = apiRecord;
	}

	public void setApkInfo(String apkInfo) {
		this.apkInfo = apkInfo;
	}

	public void setCDNInfo(String cdnInfo) {
		this.cdnInfo = cdnInfo;
	}

	public void setClog(String clog) {
		this.clog = clog;
	}
	
	public void setExtraInfo(String extraInfo){
		this.extraInfo = extraInfo;
	}
	
	/**
	 * With every field null, the result holds only the two banners, each followed by a blank line.
	 */
	public String toString(){
		StringBuilder sb = new StringBuilder();
		// Unlike the sections below, an empty extraInfo is still appended, which leaves a lone
		// newline before the banner.
		if(extraInfo != null) {
			sb.append(extraInfo).append("\n");
		}
		sb.append("*************************Extra Info Begin*************************\n\n");
		if (apkInfo != null && !"".equals(apkInfo)) {
			sb.append(">>>>>>>>>>>>>>>>>>>>>>APK Info Begin>>>>>>>>>>>>>>>>>>>>>>>>\n");
			sb.append(apkInfo);
			sb.append("<<<<<<<<<<<<<<<<<<<<<<APK Info End<<<<<<<<<<<<<<<<<<<<<<\n\n");
		}
		if (cdnInfo != null && !"".equals(cdnInfo)) {
			sb.append(">>>>>>>>>>>>>>>>>>>>>>CDN Info Begin>>>>>>>>>>>>>>>>>>>>>>\n");
			sb.append(cdnInfo);
			sb.append("<<<<<<<<<<<<<<<<<<<<<<CDN Info End<<<<<<<<<<<<<<<<<<<<<<\n\n");
		}
		if (tvApiRecord != null && !"".equals(tvApiRecord)) {
			sb.append(">>>>>>>>>>>>>>>>>>>>>>TVApi Record Begin>>>>>>>>>>>>>>>>>>>>>>\n");
			sb.append(tvApiRecord);
			sb.append("<<<<<<<<<<<<<<<<<<<<<<TVApi Record End<<<<<<<<<<<<<<<<<<<<<<\n\n");
		}
		if (clog != null && !"".equals(clog)) {
			sb.append(">>>>>>>>>>>>>>>>>>>>>>Clog Begin>>>>>>>>>>>>>>>>>>>>>>\n");
			sb.append(clog);
			// Clog and other info get a newline before their end marker, so their content need not
			// end with one; APK, CDN and TVApi content must supply their own.
			sb.append("\n<<<<<<<<<<<<<<<<<<<<<<Clog End<<<<<<<<<<<<<<<<<<<<<<\n\n");
		}
		
		if (otherInfo != null && !"".equals(otherInfo)) {
			sb.append(">>>>>>>>>>>>>>>>>>>>>>Other Info Begin>>>>>>>>>>>>>>>>>>>>>>\n\n");
			sb.append(otherInfo);
			sb.append("\n<<<<<<<<<<<<<<<<<<<<<<Other Info End<<<<<<<<<<<<<<<<<<<<<<\n\n");
		}
		
		sb.append("*************************Extra Info End*************************\n\n");
		return sb.toString();
	}

}
