/*
 * Reads the whole payload as a JSON array of DailyLabel objects and returns it inside a new
 * ApiResultDailyLabels, ignoring entityClass.
 */
package com.velreren.tvapi.vrs.parser;

import com.alibaba.fastjson.JSON;
import com.velreren.tvapi.vrs.model.DailyLabel;
import com.velreren.tvapi.vrs.result.ApiResultDailyLabels;
import com.velreren.video.api.ApiResult;

public final class DailyLabelsParser<T extends ApiResult> extends BaseResultParser<T>
{
    @SuppressWarnings("unchecked")
    @Override
    public final T parse(String data, Class<T> entityClass)
    {
        ApiResultDailyLabels result = new ApiResultDailyLabels();
        result.setLabels(JSON.parseArray(data, DailyLabel.class));
        // The cast to T is unchecked, so a mismatched T fails only at the caller's use site, not
        // here.
        return (T) result;
    }

}
