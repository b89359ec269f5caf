package com.velreren.tvapi.tv2;

/**
 * TV API 入口
 */
public class TVApi {

	private static final TVApiProperty property = new TVApiProperty();

	public static TVApiProperty getTVApiProperty() {
		return property;
	}
}
