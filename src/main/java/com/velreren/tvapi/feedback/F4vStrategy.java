/*
 * Parses a speed-test reply, fetched from the "v.f4v" URL built on the shared speedTestBaseUrl,
 * into a NetworkInfo. Callers fetch getUrl and pass the raw body to parseResponse.
 */
package com.velreren.tvapi.feedback;

import com.velreren.tvapi.TVApiConfig;

import org.json.JSONException;
import org.json.JSONObject;

public final class F4vStrategy extends TVApiConfig implements FeedbackStrategy {
    private static final String URL = speedTestBaseUrl + "v.f4v";

    @Override
    public final String getUrl() {
        return URL;
    }

    @Override
    public final NetworkInfo parseResponse(String response) {
        // Null input and text that fails to parse as JSON both return null. Absent "l" or "z" keys
        // become empty strings through optString rather than causing a failure.
        if (response != null) {
            try {
                NetworkInfo networkInfo = new NetworkInfo();
                JSONObject jsonObject = new JSONObject(response);
                jsonObject.optString("t");
                jsonObject.optString("m");
                jsonObject.optString("time");
                jsonObject.optString("v");
                networkInfo.setSpeedTest(jsonObject.optString("l"));
                networkInfo.setIsp(jsonObject.optString("z"));
                return networkInfo;
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }
}
