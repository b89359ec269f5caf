/*
 * Result holding a province list, with a setter through which JSON binding can assign it.
 */
package com.velreren.tvapi.vrs.result;

import com.velreren.tvapi.vrs.model.Province;

import java.util.List;

import com.velreren.video.api.ApiResult;

public class ApiResultAreaList extends ApiResult {
	public List<Province> provinceList;

	public void setProvinceList(List<Province> provinceList) {
		this.provinceList = provinceList;
	}
}
