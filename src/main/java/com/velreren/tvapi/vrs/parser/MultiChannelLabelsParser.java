/*
 * Builds an ApiResultMultiChannelLabels from a JSON envelope: code is copied as a string, and the
 * data object becomes an insertion-ordered map of keys to MultiChannelLabels. Parsing happens
 * twice: once loosely for the envelope, then again with a typed reference for data.
 */
package com.velreren.tvapi.vrs.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.velreren.tvapi.vrs.model.MultiChannelLabels;
import com.velreren.tvapi.vrs.result.ApiResultMultiChannelLabels;
import com.velreren.video.api.ApiResult;

import java.util.LinkedHashMap;

public final class MultiChannelLabelsParser<T extends ApiResult> extends BaseResultParser<T>
{
    @SuppressWarnings("unchecked")
    @Override
    public final T parse(String data, Class<T> entityClass)
    {
        ApiResultMultiChannelLabels result = new ApiResultMultiChannelLabels();

        // OrderedField keeps object keys in document order, so the data text taken out below still
        // lists channels as sent.
        JSONObject jsonObj = JSON.parseObject(data, Feature.OrderedField);

        result.code = jsonObj.getString("code");

        // The data value is turned back into text and parsed again into a LinkedHashMap, which
        // keeps that key order in the result.
        result.setData(JSON.parseObject(jsonObj.getString("data"),
                new TypeReference<LinkedHashMap<String, MultiChannelLabels>>()
                {
                }
                ));

        return (T) result;
    }

}
