/*
 * Default parser: the URL hook hands back its input unchanged, and response text is bound to the
 * result class by fastjson.
 */
package com.velreren.tvapi.tv2.parser;

import com.alibaba.fastjson.JSON;
import com.velreren.video.api.ApiResult;

/**
 * 结果解析：请求前处理 URL（返回 null 表示取消本次请求），请求后把返回数据解析为结果对象
 */
public class ResultParser<T extends ApiResult> {

	public String parse(String url) {
		return url;
	}

	public T parse(String data, Class<T> entityClass) {
		return JSON.parseObject(data, entityClass);
	}
}
