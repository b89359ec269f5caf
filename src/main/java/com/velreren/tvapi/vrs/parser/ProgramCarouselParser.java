/*
 * Turns a JSON envelope into an ApiResultProgramListCarousel: code is copied as a string, and the
 * programs object becomes an insertion-ordered map from each key to a list of ProgramCarousel
 * entries. entityClass is ignored.
 */
package com.velreren.tvapi.vrs.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.velreren.tvapi.vrs.model.ProgramCarousel;
import com.velreren.tvapi.vrs.result.ApiResultProgramListCarousel;
import com.velreren.video.api.ApiResult;

import java.util.LinkedHashMap;
import java.util.List;

public final class ProgramCarouselParser<T extends ApiResult> extends BaseResultParser<T>
{
    @SuppressWarnings("unchecked")
    @Override
    public final T parse(String data, Class<T> entityClass)
    {
        ApiResultProgramListCarousel result = new ApiResultProgramListCarousel();
        // OrderedField preserves key order so that programMap, a LinkedHashMap, iterates in the
        // order the server wrote the keys.
        JSONObject jsonObj = JSON.parseObject(data, Feature.OrderedField);
        result.code = jsonObj.getString("code");
        // The programs value is re-serialized to text, then parsed with a TypeReference so each
        // value becomes a typed List<ProgramCarousel>.
        result.programMap = JSON.parseObject(jsonObj.getString("programs"), new TypeReference<LinkedHashMap<String, List<ProgramCarousel>>>()
        {
        });
        return (T) result;

    }
}
