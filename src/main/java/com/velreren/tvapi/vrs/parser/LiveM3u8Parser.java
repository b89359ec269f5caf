/*
 * Runs the inherited generic parse first. When that yields an ApiResultLiveM3u8 with at least one
 * stream, each stream's url is replaced by what signUrl returns for the inherited authCode. Every
 * other result is passed through unchanged.
 */
package com.velreren.tvapi.vrs.parser;

import com.velreren.tvapi.vrs.model.LiveStream;
import com.velreren.tvapi.vrs.result.ApiResultLiveM3u8;
import com.velreren.video.api.ApiResult;

public final class LiveM3u8Parser<T extends ApiResult> extends ApiResultParser<T>
{
    @Override
    public final T parse(String data, Class<T> entityClass)
    {
        ApiResult result = super.parse(data, entityClass);
        if (result instanceof ApiResultLiveM3u8)
        {
            ApiResultLiveM3u8 resultLiveM3U8 = (ApiResultLiveM3u8) result;

            // Null data, null streams or an empty list skip the rewrite entirely.
            if (resultLiveM3U8 != null && resultLiveM3U8.data != null && resultLiveM3U8.data.streams != null && resultLiveM3U8.data.streams.size() > 0)
            {
                for ( LiveStream stream : resultLiveM3U8.data.streams )
                {
                    // Urls are overwritten in place, so the same instance built by super.parse is
                    // returned.
                    stream.url = signUrl(authCode, stream.url);
                }
            }
            else
            {
                return (T) result;
            }

            return (T) resultLiveM3U8;
        }
        else
        {
            return (T) result;
        }
    }

}
