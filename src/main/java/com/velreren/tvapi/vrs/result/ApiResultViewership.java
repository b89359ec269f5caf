/*
 * Result type whose data holds a list of string-keyed string maps.
 */
package com.velreren.tvapi.vrs.result;

import com.velreren.video.api.ApiResult;

import java.util.List;
import java.util.Map;

public class ApiResultViewership extends ApiResult
{
    public List<Map<String, String>> data;
}
