/*
 * Result wrapping one M3u8Info object in its data field.
 */
package com.velreren.tvapi.vrs.result;

import com.velreren.tvapi.vrs.model.M3u8Info;

import com.velreren.video.api.ApiResult;

public class ApiResultM3u8 extends ApiResult {
	public M3u8Info data;
}
