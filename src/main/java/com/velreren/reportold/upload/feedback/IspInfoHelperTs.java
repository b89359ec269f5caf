/*
 * Supplies the base echo URL plus v.ts and parses its callback-wrapped JSON reply into an
 * EchoInfo, accepting it only when code is A00000 and reading fields from the nested data object.
 */
package com.velreren.reportold.upload.feedback;

import com.velreren.reportold.upload.config.FeedbackConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class IspInfoHelperTs extends FeedbackConfig implements IIspInfoHelper {
	
	private static final String echoUrl = echoBaseUrl + "v.ts";

	@Override
	public String getEchoUrl() {
		return echoUrl;
	}

	@Override
	public EchoInfo parse(String response) {
		
		//调用jsonp格式回调，需要根据=做截取
		if (response != null) {
			// Keeps text after the first '=', so 'cb={...}' becomes '{...}'; with no '=', indexOf
			// gives -1 and the whole string is parsed.
			response = response.substring(response.indexOf("=") + 1);
			
			try {
				JSONObject tsJSON = new JSONObject(response);
				String code = tsJSON.optString("code");
				if (code.equals("A00000")) {
					EchoInfo echoInfo = new EchoInfo();

					// getJSONObject throws when data is absent, which the catch turns into null;
					// unlike the f4v reply, m is never set here.
					JSONObject jsonData = tsJSON.getJSONObject("data");
					echoInfo.setDispIp(jsonData.optString("l"));
					echoInfo.setUserIp(jsonData.optString("t"));
					echoInfo.setTime(jsonData.optString("time"));
					echoInfo.setVersion(jsonData.optString("v"));
					echoInfo.setZIp(jsonData.optString("z"));
					return echoInfo;
				} else {
					return null;
				}
			} catch (JSONException e) {
				return null;
			}

		}
		return null;
	}

}
