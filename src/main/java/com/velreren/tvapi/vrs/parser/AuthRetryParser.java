/*
 * Extends the parent's URL parsing by taking a user token from the parsed query string and posting
 * it to a user-info endpoint. If the returned code marks the user as changed or on an error IP, it
 * posts a logout and returns null instead of the parsed string. The callbacks write authCode,
 * which parse then reads to choose the outcome. authValid records a rejected user and is exposed
 * through getAuthValid.
 */
package com.velreren.tvapi.vrs.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.velreren.tvapi.tv2.TVApi;
import com.velreren.tvapi.tv2.constants.ApiCode;
import com.velreren.tvapi.vrs.core.VrsCoreConstants;
import com.velreren.video.api.ApiRequester;
import com.velreren.video.api.ApiRequesterFactory;
import com.velreren.video.api.ApiResult;
import com.velreren.video.api.StringCallback;

/**
 * 提前拿到userinfo的code<br>
 */
public final class AuthRetryParser<T extends ApiResult> extends BaseResultParser<T>
{
    /**
     * Holds the "code" field of the user-info response. It is reset to empty on request failure or
     * unparsable JSON, and left unchanged when the body is null.
     */
    public String authCode = "";
    /**
     * One requester is shared by all instances and obtained when the class loads.
     */
    private static ApiRequester requestClient = ApiRequesterFactory.getRequester();
    /**
     * Starts true and is set false only when the user-info code is one of the two rejecting codes;
     * no shown code sets it back.
     */
    private Boolean authValid = true;
    public final boolean getAuthValid()
    {
        return authValid;
    }

    @Override
    public final String parse(final String url)
    {
        String sign = super.parse(url);
        boolean needAuth;
        String token = null;

        // Only strings naming one of the three token keys are scanned; any other string is
        // returned as parsed.
        if ((sign != null) && (sign.contains("auth") || sign.contains("authcookie") || sign.contains("P00001")))
        {
            for (String kv : sign.split("&"))
            {
                String[] kvArr = kv.split("=");
                // Takes the first pair whose key contains a token key: for "a=1&authcookie=XYZ"
                // the token is "XYZ". A pair like "auth=x=y" splits into three parts and is
                // skipped.
                if (kvArr.length == 2 && (kvArr[0].contains("auth") || kvArr[0].contains("authcookie")||kvArr[0].contains("P00001")))
                {
                    token = kvArr[1];
                    break;
                }
            }

            if (token != null)
            {
                String userInfoUrl = String.format(VrsCoreConstants.USER_INFO_URL, token, TVApi.getTVApiProperty().getPassportDeviceId());
                userInfoUrl = super.parse(userInfoUrl);

                // The check below reads authCode as it stands when post returns.
                requestClient.post(userInfoUrl, new StringCallback(){
                    @Override
                    public void onException(Exception ex, String from)
                    {
                        authCode = "";
                    }

                    @Override
                    public void onSuccess(String data)
                    {
                        if (data != null)
                        {
                            try
                            {
                                JSONObject jsonObj = (JSONObject) JSON.parse(data);
                                authCode = jsonObj.getString("code");
                            }
                            catch (JSONException e)
                            {
                                authCode = "";
                            }
                        }
                    }
                }, "userinfo");

                // 用户信息已变更时,请求logout并放弃本次结果
                if (authCode != null && (authCode.equals(ApiCode.USER_INFO_CHANGED) || authCode.equals(ApiCode.ERROR_USER_IP)))
                {
                    authValid =false;
                    
                    String logoutUrl = String.format(VrsCoreConstants.LOGOUT_URL, token, TVApi.getTVApiProperty().getPassportDeviceId());
                    logoutUrl = super.parse(logoutUrl);

                    requestClient.post(logoutUrl, new StringCallback(){
                        @Override
                        public void onException(Exception ex, String from)
                        {
                        }

                        @Override
                        public void onSuccess(String data)
                        {
                        }
                    }, "layout");
                    needAuth = false;
                }
                else
                {
                    needAuth = true;
                }
            }
            else
            {
                needAuth = true;
            }
        }
        else
        {
            needAuth = true;
        }

        // A null return tells the caller the result was abandoned after a logout.
        return needAuth ? sign : null;
    }
}
