/*
 * Result carrying a list of daily labels, exposed both as a public field and through a setter.
 */
package com.velreren.tvapi.vrs.result;

import com.velreren.tvapi.vrs.model.DailyLabel;

import java.util.List;

import com.velreren.video.api.ApiResult;

public class ApiResultDailyLabels extends ApiResult {
	public List<DailyLabel> labels;

	public void setLabels(List<DailyLabel> labels) {
		this.labels = labels;
	}
}
