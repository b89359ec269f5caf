/*
 * Result type that carries a single VipPackage as its data payload.
 */
package com.velreren.tvapi.vrs.result;

import com.velreren.tvapi.vrs.model.VipPackage;
import com.velreren.video.api.ApiResult;

public class ApiResultVipPackage extends ApiResult
{
    public VipPackage data;

}
