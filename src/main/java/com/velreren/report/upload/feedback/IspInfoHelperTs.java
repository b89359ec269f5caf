/*
 * Parses the ts echo response, some text followed by '=' and a JSON envelope, into an EchoInfo;
 * only envelopes whose code is A00000 are accepted, and null, malformed or rejected input yields
 * null.
 */
package com.velreren.report.upload.feedback;

import com.velreren.report.upload.config.FeedbackConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class IspInfoHelperTs extends FeedbackConfig implements IIspInfoHelper
{
	
	private static final String echoUrl = echoBaseUrl + "v.ts";

	public IspInfoHelperTs() 
	{
	}

	@Override
	public String getEchoUrl() 
	{
		return echoUrl;
	}
	@Override
	public EchoInfo parse(String rawData) 
	{

		if(rawData == null)
		{
			return null;
		}
		// the JSON payload follows the first '='
		int i = rawData.indexOf("=");
		
		// With no '=', indexOf returns -1, so substring(0) parses the whole string.
		String json = rawData.substring(i + 1);

		try 
		{
			JSONObject overObj = new JSONObject(json);
			String code = overObj.optString("code");

			if(!code.equals("A00000"))
			{
				return null;
			}
			EchoInfo echoInfo = new EchoInfo();
			// getJSONObject throws when data is absent, and the catch below turns that into null.
			JSONObject object = overObj.getJSONObject("data");
			echoInfo.setDispIp(object.optString("l"));
			echoInfo.setUserIp(object.optString("t"));
			echoInfo.setTime(object.optString("time"));
			echoInfo.setVersion(object.optString("v"));
			echoInfo.setZIp(object.optString("z"));
			return echoInfo;
		} 
		catch (JSONException e) 
		{
		}
		return null;
		
	}

}
