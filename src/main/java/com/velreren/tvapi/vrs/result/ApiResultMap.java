/*
 * Result holding a string-to-long map in the dataLong field.
 */
package com.velreren.tvapi.vrs.result;

import java.util.Map;

import com.velreren.video.api.ApiResult;

public class ApiResultMap extends ApiResult {
	public Map<String, Long> dataLong;
}
