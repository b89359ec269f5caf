/*
 * Parses a speed-test reply from speedTestBaseUrl plus "v.ts" into NetworkInfo, reading "l" and
 * "z" from a nested data object once a status check passes.
 */
package com.velreren.tvapi.feedback;

import com.velreren.tvapi.TVApiConfig;

import org.json.JSONException;
import org.json.JSONObject;

public final class TsStrategy extends TVApiConfig implements FeedbackStrategy {
    private static final String URL = speedTestBaseUrl + "v.ts";

    @Override
    public final String getUrl() {
        return URL;
    }

    @Override
    public final NetworkInfo parseResponse(String response) {
        if (response != null) {
            // The JSON payload follows the first '='
            String payload = response.substring(response.indexOf("=") + 1);
            try {
                JSONObject jsonObject = new JSONObject(payload);
                // Any other code returns null before data is read, including a missing one, for
                // which optString gives "".
                if (!jsonObject.optString("code").equals("A00000")) {
                    return null;
                }
                NetworkInfo networkInfo = new NetworkInfo();
                // A missing or non-object "data" throws JSONException, which the catch turns into
                // null.
                JSONObject data = jsonObject.getJSONObject("data");
                networkInfo.setSpeedTest(data.optString("l"));
                data.optString("t");
                data.optString("time");
                data.optString("v");
                networkInfo.setIsp(data.optString("z"));
                return networkInfo;
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }
}
