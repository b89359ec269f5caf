/*
 * Parses the payload as a JSON object of string keys to numbers and stores it as dataLong on a new
 * ApiResultMap; entityClass is unused.
 */
package com.velreren.tvapi.vrs.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.velreren.tvapi.vrs.result.ApiResultMap;
import com.velreren.video.api.ApiResult;

import java.util.Map;

@SuppressWarnings("unchecked")
public final class LongMapParser<T extends ApiResult> extends BaseResultParser<T>
{
    @Override
    public final T parse(String data, Class<T> entityClass)
    {
        ApiResultMap result = new ApiResultMap();
        // The anonymous TypeReference subclass keeps Map<String, Long> visible at runtime, so
        // fastjson converts each value to Long.
        result.dataLong = JSON.parseObject(data, new TypeReference<Map<String, Long>>()
        {
        });

        return (T) result;
    }

}
