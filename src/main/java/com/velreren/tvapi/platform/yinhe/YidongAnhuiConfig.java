/*
 * The config built for YIDONGANHUI; it sets only the two codes and leaves partnerId at the base
 * value.
 */
package com.velreren.tvapi.platform.yinhe;

import com.velreren.tvapi.platform.PlatformConfig;

public final class YidongAnhuiConfig extends PlatformConfig {

	public YidongAnhuiConfig() {

		platformCode = "3_31_312_508182_0";
		channelCode = "3_31_312_508182_0";
	}
}
