/*
 * Holds shared string constants as public static final fields.
 */
package com.velreren.albumprovider.model;

public class LibString {
	// 默认标签名
	public static final String DefaultTagName = "全部";
}
