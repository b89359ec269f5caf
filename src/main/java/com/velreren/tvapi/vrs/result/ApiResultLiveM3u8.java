/*
 * Result wrapping a single LiveM3u8 object in its data field.
 */
package com.velreren.tvapi.vrs.result;

import com.velreren.tvapi.vrs.model.LiveM3u8;

import com.velreren.video.api.ApiResult;

public class ApiResultLiveM3u8 extends ApiResult {
	public LiveM3u8 data;
}
