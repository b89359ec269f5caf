/*
 * Reads the whole payload as a JSON array of MixinVideo items and returns them as mixinVideos on a
 * new ApiResultRecommendListQipu.
 */
package com.velreren.tvapi.vrs.parser;

import com.alibaba.fastjson.JSON;
import com.velreren.tvapi.vrs.model.MixinVideo;
import com.velreren.tvapi.vrs.result.ApiResultRecommendListQipu;
import com.velreren.video.api.ApiResult;

public final class RecommendListParser<T extends ApiResult> extends BaseResultParser<T>
{
    @SuppressWarnings("unchecked")
    @Override
    public final T parse(String data, Class<T> entityClass)
    {
        ApiResultRecommendListQipu result = new ApiResultRecommendListQipu();
        // Only mixinVideos is filled; no code or other fields are set from the payload.
        result.mixinVideos = JSON.parseArray(data, MixinVideo.class);
        
        return (T) result;
    }

}
