/*
 * Fetches nothing itself: it supplies the base echo URL plus v.f4v and parses that endpoint's
 * plain JSON reply into an EchoInfo, mapping short keys to fields.
 */
package com.velreren.reportold.upload.feedback;

import com.velreren.reportold.upload.config.FeedbackConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class IspInfoHelperF4v extends FeedbackConfig implements IIspInfoHelper {

	
	private static final String echoUrl = echoBaseUrl + "v.f4v";
	
	
	@Override
	public String getEchoUrl() {
		return echoUrl;
	}

	@Override
	public EchoInfo parse(String response) {
		
		if (response != null) {
			EchoInfo echoInfo = new EchoInfo();
			
			try {
				JSONObject json = new JSONObject(response);
				// optString yields an empty string for absent keys, so missing fields never abort
				// parsing; only malformed JSON returns null.
				echoInfo.setUserIp(json.optString("t"));
				echoInfo.setM(json.optString("m"));
				echoInfo.setTime(json.optString("time"));
				echoInfo.setVersion(json.optString("v"));
				echoInfo.setDispIp(json.optString("l"));
				echoInfo.setZIp(json.optString("z"));
			
				return echoInfo;
				
			} catch (JSONException e) {
				return null;
			}
		}
		// A null response also gives null, so callers get null for both no reply and bad JSON.
		return null;
	}
}
