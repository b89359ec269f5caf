/*
 * Collects report fields under fixed form keys and turns them into Apache HttpClient name-value
 * pairs. Each setter writes one key into an insertion-ordered map. getKeyValues builds a list only
 * once both the business type and the log type have been set.
 */
package com.velreren.report.upload.tracker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TrackerForm {
    private Map<String, String> values = null;

    public TrackerForm() {
        // LinkedHashMap keeps the order in which keys were first added, so pairs come out in that
        // order; setting a key again replaces its value without moving it.
        values = new LinkedHashMap<String, String>();
    }

    public void setBizType(String bizType) {
        values.put(Tracker.mBizType, bizType);
    }

    public void setLogType(String logType) {
        values.put("log_type", logType);
    }

    public void setQyid(String qyid) {
        values.put("qyid", qyid);
    }

    public void setVersionCode(String versionCode) {
        values.put("versionCode", versionCode);
    }

    public void setHardInfo(String hardInfo) {
        values.put("hardware_info", hardInfo);
    }

    public void setUUID(String UUID) {
        values.put("uuid", UUID);
    }

    public void setIP(String ip) {
        values.put("ip", ip);
    }

    public String getIP() {
        return values.get("ip");
    }

    public void setLogContent(String logContent) {
        values.put("log_content", logContent);
    }

    public void setMacAddress(String macAddress) {
        values.put("mac_address", macAddress);
    }

    public List<NameValuePair> getKeyValues() {
        // Stays null, not an empty list, when the map is empty or lacks either the _bizType or
        // log_type key. Example: after only setBizType and setIP the result is null, and after
        // adding setLogType it is three pairs in call order. Null values are copied into pairs
        // unchanged.
        List<NameValuePair> pairList = null;
        if (!values.isEmpty()) {
            if (values.containsKey(Tracker.mBizType) && values.containsKey("log_type")) {
                pairList = new ArrayList<NameValuePair>();
                Iterator<Entry<String, String>> itor = values.entrySet().iterator();
                while (itor.hasNext()) {
                    Entry<String, String> entry = itor.next();
                    String key = entry.getKey();
                    String value = entry.getValue();
                    BasicNameValuePair pair = new BasicNameValuePair(key, value);
                    pairList.add(pair);
                }
            }
        }
        return pairList;
    }

}
