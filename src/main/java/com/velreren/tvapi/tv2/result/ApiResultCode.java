package com.velreren.tvapi.tv2.result;

import com.velreren.video.api.ApiResult;

/**
 * 只含返回码的结果
 */
public class ApiResultCode extends ApiResult {
}
