/*
 * Result type adding no fields beyond those of ApiResult.
 */
package com.velreren.tvapi.vrs.result;

import com.velreren.video.api.ApiResult;

public class ApiResultChannelLabels extends ApiResult {
}
