package com.velreren.albumprovider.logic.type;

/**
 * "我的电影"页类型：推荐主题请求的 init 参数
 */
public enum MyMoviePageType {
	common("0"), // 非首次进入
	init("1"), // 首次进入
	none(""); // 不带

	private final String value;

	private MyMoviePageType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
