/*
 * Weather result whose error, status and date strings each default to empty.
 */
package com.velreren.tvapi.vrs.result;

import com.velreren.tvapi.vrs.model.WeatherResult;
import com.velreren.video.api.ApiResult;

public class ApiResultWeather extends ApiResult
{
    public String error = "";

    public String status = "";

    public String date = "";

    /**
     * Unlike the strings above, this stays null until assigned.
     */
    public WeatherResult results;
}
