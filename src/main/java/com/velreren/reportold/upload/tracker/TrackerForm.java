/*
 * Collects upload form fields under fixed keys and turns them into Apache HTTP name-value pairs.
 * Callers set fields in any order, then call getKeyValues, which refuses to build a list until
 * both the business type and the log type are set.
 */
package com.velreren.reportold.upload.tracker;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TrackerForm {
	private Map<String, String> values = null;

	public TrackerForm() {
		// LinkedHashMap keeps the order in which keys were first set. Setting a key again replaces
		// its value but keeps its position.
		values = new LinkedHashMap<String, String>();
	}

	public void setBizType(String bizType) {
		values.put("_bizType", bizType);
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

	public void setUUID(String uuid) {
		values.put("uuid", uuid);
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
		// For example, a form with only qyid and log_type set returns null. Once _bizType is added
		// as well, it returns three pairs.
		if (values.isEmpty()
				|| !values.containsKey("_bizType")
				|| !values.containsKey("log_type")) {
			return null;
		}

		List<NameValuePair> formValues = new ArrayList<NameValuePair>();
		// The pairs come out in insertion order and include null values if a setter was given
		// null.
		for (Map.Entry<String, String> entry : values.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			formValues.add(new BasicNameValuePair(key, value));
		}

		return formValues;
	}
}
