/*
 * Reads the whole payload as a JSON array of Province objects and returns it inside a new
 * ApiResultAreaList; the entityClass argument is ignored.
 */
package com.velreren.tvapi.vrs.parser;

import com.alibaba.fastjson.JSON;
import com.velreren.tvapi.vrs.model.Province;
import com.velreren.tvapi.vrs.result.ApiResultAreaList;
import com.velreren.video.api.ApiResult;

/**
 * 下载的json中的数据可以通过provinceList 直接获取
 */
public final class AreaListParser<T extends ApiResult> extends BaseResultParser<T>
{
    @SuppressWarnings("unchecked")
    @Override
    public final T parse(String data, Class<T> entityClass)
    {
        ApiResultAreaList result = new ApiResultAreaList();
        // No code or other envelope fields are set on the result; only the province list is
        // filled.
        result.setProvinceList(JSON.parseArray(data, Province.class));
        return (T) result;
    }

}
