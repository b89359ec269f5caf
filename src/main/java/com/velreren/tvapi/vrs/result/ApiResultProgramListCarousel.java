/*
 * Result mapping string keys to carousel program lists, kept in insertion order by LinkedHashMap.
 */
package com.velreren.tvapi.vrs.result;

import com.velreren.tvapi.vrs.model.ProgramCarousel;

import java.util.LinkedHashMap;
import java.util.List;

import com.velreren.video.api.ApiResult;

public class ApiResultProgramListCarousel extends ApiResult {
	public LinkedHashMap<String, List<ProgramCarousel>> programMap;
}
