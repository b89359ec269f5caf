/*
 * Parses the payload as a list of string-to-string maps and wraps it in an ApiResultViewership.
 * Unlike the sibling parsers, it returns null when nothing was parsed.
 */
package com.velreren.tvapi.vrs.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.velreren.tvapi.vrs.result.ApiResultViewership;
import com.velreren.video.api.ApiResult;

import java.util.List;
import java.util.Map;

public final class ViewershipParser<T extends ApiResult> extends BaseResultParser<T>
{

    @SuppressWarnings("unchecked")
    @Override
    public final T parse(String data, Class<T> entityClass)
    {
        // The TypeReference keeps both generic levels, so each element becomes a Map<String,
        // String>.
        List<Map<String, String>> viewerShipList = JSON.parseObject(data, new TypeReference<List<Map<String, String>>>()
        {
        });

        // A null or empty list yields null rather than an empty result, so callers must null-check
        // before use.
        if (viewerShipList == null || viewerShipList.size() <= 0)
        {
            return null;
        }
        ApiResultViewership result = new ApiResultViewership();
        result.data = viewerShipList;
        return (T) result;
    }

}
