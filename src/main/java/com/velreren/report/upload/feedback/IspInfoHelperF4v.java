/*
 * Parses the plain JSON response of the f4v echo URL into an EchoInfo, returning null for null or
 * malformed input.
 */
package com.velreren.report.upload.feedback;

import com.velreren.report.upload.config.FeedbackConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class IspInfoHelperF4v extends FeedbackConfig implements IIspInfoHelper
{
	/**
	 * Built from the echoBaseUrl inherited from FeedbackConfig.
	 */
	private static final String echoUrl = echoBaseUrl + "v.f4v";
	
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
		try
		{
			EchoInfo echoInfo = new EchoInfo();
			JSONObject object = new JSONObject(rawData);
			// optString does not throw on absent keys, so missing fields don't abort parsing.
			echoInfo.setUserIp(object.optString("t"));
			echoInfo.setM(object.optString("m"));
			echoInfo.setTime(object.optString("time"));
			echoInfo.setVersion(object.optString("v"));
			echoInfo.setDispIp(object.optString("l"));
			echoInfo.setZIp(object.optString("z"));
			return echoInfo;
		}
		catch (JSONException e)
		{
		}
		return null;
	}

}
