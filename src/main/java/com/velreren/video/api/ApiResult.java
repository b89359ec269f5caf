/*
 * Base result holding a code string plus request and parse timings.
 */
package com.velreren.video.api;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口请求结果的基类.
 */
public class ApiResult {
	public String code = "";
	private List<Integer> requestTimes;
	private int parseTime = 0;//请求数据解析时间

	public ApiResult() {
	}

	public void setRequestTimes(List<Integer> times) {
		// Stores a copy, so later changes to the caller's list do not show up here; a null or
		// empty list leaves the previous value, possibly null, in place.
		if(times != null && times.size() > 0){
			requestTimes = new ArrayList<Integer>(times);
		}
	}

	public List<Integer> getRequestTimes() {
		return requestTimes;
	}

	public void setParseTime(int parseTime) {
		this.parseTime = parseTime;
	}

	public int getParseTime() {
		return parseTime;
	}
}
