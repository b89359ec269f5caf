/*
 * A ResultParser subclass that adds nothing beyond the ApiResult bound.
 */
package com.velreren.tvapi.vrs.parser;

import com.velreren.tvapi.tv2.parser.ResultParser;
import com.velreren.video.api.ApiResult;

public class BaseResultParser<T extends ApiResult> extends ResultParser<T> {
}
