/*
 * Result mapping string keys to MultiChannelLabels; the LinkedHashMap type keeps entries in the
 * order they were inserted.
 */
package com.velreren.tvapi.vrs.result;

import com.velreren.tvapi.vrs.model.MultiChannelLabels;

import java.util.LinkedHashMap;

import com.velreren.video.api.ApiResult;

public class ApiResultMultiChannelLabels extends ApiResult {
	public LinkedHashMap<String, MultiChannelLabels> data;

	public void setData(LinkedHashMap<String, MultiChannelLabels> data) {
		this.data = data;
	}
}
