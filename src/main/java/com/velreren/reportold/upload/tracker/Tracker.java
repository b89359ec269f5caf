/*
 * Holds one report's fields as strings, set only through the constructors and read back through
 * getters. The shorter constructors pass empty strings for the fields they leave out.
 */
package com.velreren.reportold.upload.tracker;

public class Tracker {

	/**
	 * This default is always replaced, because every constructor chains to the seven-argument one,
	 * which overwrites it.
	 */
	private String trackerType = TrackerType.CRASH_REPORT_DEFAULT.toString();
	private String versionCode = "";
	private String hardInfo = "";
	private String uuid = "";
	private String devMacAddress = "";
	private String logContent = "";
	private String qyId = "";
	
	/**
	 * This is the same key that TrackerForm.setBizType writes into its form.
	 */
	public static final String mBizType = "_bizType";
	
	public Tracker(TrackerType type) {
		this(type, "", "", "", "", " ", "");
	}
	
	public String getTrackerType() {
		return trackerType;
	}
	
	public String getVerSionCode() {
		return versionCode;
	}
	
	public String getHardInfo() {
		return hardInfo;
	}
	
	public String getUUID() {
		return uuid;
	}
	
	public String getDevMacAddress() {
		return devMacAddress;
	}
	
	public String getLogContent() {
		return logContent;
	}
	
	public String getQyId() {
		return qyId;
	}

	public Tracker(TrackerType type, String versionCode, String hardInfo, String uuid, String devMacAddress, String logContent, String qyId) {

		// The enum's description text is stored, not its constant name, because TrackerType
		// overrides toString.
		this.trackerType = type.toString();
		
		this.versionCode = versionCode;
		
		this.devMacAddress = devMacAddress;
		
		this.hardInfo = hardInfo;
		
		this.uuid = uuid;
		
		this.logContent = logContent;
		
		// qyId must be non-null, since calling toString on null throws NullPointerException.
		this.qyId = qyId.toString();
	}
	
	public Tracker(TrackerType type, String versionCode, String hardInfo, String uuid, String devMacAddress) {
		this(type, versionCode, hardInfo, uuid, devMacAddress, "", "");
	}
	
	public Tracker(TrackerType type, String versionCode, String hardInfo, String uuid, String devMacAddress, String qyId) {
		this(type, versionCode, hardInfo, uuid, devMacAddress, "", qyId);
	}
}
