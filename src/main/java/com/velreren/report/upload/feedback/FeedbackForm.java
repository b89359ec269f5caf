/*
 * Builds the form body for a feedback upload. Each setter writes one fixed key into an
 * insertion-ordered map, and getKeyValues converts that map into Apache HttpClient name-value
 * pairs. Calling a setter twice overwrites the value but keeps the key's first position. A list is
 * produced only when both entry_class and fb_class have been set, so setEntryClass and setFbClass
 * must be called before getKeyValues.
 */
package com.velreren.report.upload.feedback;

import android.os.Build;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 反馈表单 封装用户提交的表单 以键值对列表返回
 * 
 */
public class FeedbackForm {
	private Map<String,String> params = null;

	public FeedbackForm() {
		// LinkedHashMap keeps keys in the order the setters were first called, which fixes the
		// order of the list returned by getKeyValues.
		params = new LinkedHashMap<String,String>();
	}

	public void setTicket(String sTicket) {
		params.put("ticket", sTicket);
	}

	public void setEmail(String sEmail) {
		params.put("email", sEmail);
	}

	public void setContent(String sContent) {
		params.put("content", sContent);
	}

	public void setEntryClass(String sEntryClass) {
		params.put("entry_class", sEntryClass);
	}

	public void setPhone(String sPhone) {
		params.put("phone", sPhone);
	}

	public void setFbClass(String sFbClass) {
		params.put("fb_class", sFbClass);
	}

	public void setUplevelUrl(String sUplevelUrl) {
		params.put("uplevel_url", sUplevelUrl);
	}

	public void setVId(String sVId) {
		params.put("v_id", sVId);
	}

	public void setVTitle(String sVTitle) {
		params.put("v_title", sVTitle);
	}

	public void setFlashSound(String sFlashSound) {
		params.put("flash_sound", sFlashSound);
	}

	public void setFlashVersion(String sFlashVersion) {
		params.put("flash_version", sFlashVersion);
	}

	public void setRecord(String sRecord) {
		params.put("record", sRecord);
	}

	public void setIP(String sIP) {
		params.put("ip", sIP);
	}
	
	public String getIP()
	{
		return params.get("ip");
	}

	public void setSpeedTest(String jSONArrayHistory, String jSONArrayCurrent) {
		// Joins the two arguments with a newline into one value; for example "[a]" and "[b]"
		// become "[a]\n[b]". A null argument becomes the text "null" through string concatenation.
		String sSpeedTest = jSONArrayHistory + "\n" + jSONArrayCurrent;
		params.put("speed_test", sSpeedTest);
	}

	public void setLoginEmail(String sLoginEmail) {
		params.put("login_email", sLoginEmail);
	}

	public void setCity(String sCity) {
		params.put("city", sCity);
	}

	public void setCountry(String sCountry) {
		params.put("country", sCountry);
	}

	public void setIsp(String sIsp) {
		params.put("isp", sIsp);
	}

	public void setProvince(String sProvince) {
		params.put("province", sProvince);
	}

	public void setInputCity(String sInputCity) {
		params.put("input_city", sInputCity);
	}

	public void setInputCountry(String sInputCountry) {
		params.put("input_country", sInputCountry);
	}

	public void setInputIsp(String sInputIsp) {
		params.put("input_isp", sInputIsp);
	}

	public void setInputProvince(String sInputProvince) {
		params.put("input_province", sInputProvince);
	}

	public void setPlayerVersion(String sPlayerVersion) {
		params.put("player_version", sPlayerVersion);
	}

	public void setCategoryId(String sCategoryId) {
		params.put("category_id", sCategoryId);
	}

	public void setFeedbackContent(String str) {
		params.put("feedbackContent", str);

	}

	public void setRomVersion() {
		// Takes no argument: it reads the fingerprint, hardware, model and CPU ABI from
		// android.os.Build, joins them with single spaces, and stores them under ie_version.
		String IE_VERSION = Build.FINGERPRINT + " " + Build.HARDWARE + " " + Build.MODEL + " " + Build.CPU_ABI;
		params.put("ie_version", IE_VERSION);
	}

	public List<NameValuePair> getKeyValues() {
		List<NameValuePair> retKeyValueList = null;
		// If entry_class or fb_class is missing, the method returns null rather than an empty
		// list, so callers must handle null.
		if (!params.isEmpty() && params.containsKey("entry_class") && params.containsKey("fb_class")) {
			retKeyValueList = new ArrayList<NameValuePair>();
			Iterator<Entry<String, String>> it = params.entrySet().iterator();
			while (it.hasNext()) {
				Entry<String, String> pairs = it.next();
				String key = pairs.getKey();
				// Each key and value is passed through unchanged, in map order, with no encoding
				// done here.
				String value = pairs.getValue();
				retKeyValueList.add(new BasicNameValuePair(key, value));
			}
		}
		return retKeyValueList;
	}

}
