/*
 * Holds one report record that cannot be changed after construction: a type label plus version,
 * hardware, uuid, MAC address, log content and qyId strings, read back through getters. Each
 * shorter constructor delegates to the seven-argument one and fills the fields it omits with fixed
 * strings.
 */
package com.velreren.report.upload.tracker;

public class Tracker {

    /**
     * Form key under which TrackerForm stores the business type; TrackerForm.getKeyValues returns
     * pairs only when this key is present.
     */
    public static final String mBizType = "_bizType";
    private String trackerType = TrackerType.CRASH_REPORT_DEFAULT.toString();
    private String versionCode = "";
    private String hardInfo = "";
    private String uuid = "";
    private String devMacAddress = "";
    private String logContent = "";
    private String qyId = "";

    public Tracker(TrackerType trackerType, String versionCode, String hardInfo, String uuid, String devMacAddress,
            String logContent, String qyId) {

        // Stores the enum's label from its toString, not the constant name, so
        // CRASH_REPORT_DEFAULT is kept as its label text.
        this.trackerType = trackerType.toString();
        this.versionCode = versionCode;
        this.devMacAddress = devMacAddress;
        this.hardInfo = hardInfo;
        this.uuid = uuid;
        this.logContent = logContent;
        // qyId must be non-null: calling toString on a null argument throws NullPointerException,
        // while the other fields accept null as given.
        this.qyId = qyId.toString();
    }

    public Tracker(TrackerType trackerType) {

        // This form sets logContent to a single space, whereas the other short constructors pass
        // an empty string.
        this(trackerType, "", "", "", "", " ", "");
    }

    public Tracker(TrackerType trackerType, String versionCode, String hardInfo, String uuid,
            String devMacAddress, String qyId) {

        this(trackerType, versionCode, hardInfo, uuid, devMacAddress, "", qyId);
    }

    public Tracker(TrackerType trackerType, String versionCode, String hardInfo, String uuid, String devMacAddress) {

        this(trackerType, versionCode, hardInfo, uuid, devMacAddress, "", "");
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

}
