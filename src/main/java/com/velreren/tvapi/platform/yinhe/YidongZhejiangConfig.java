/*
 * The config built for YIDONGZHEJIANG; it sets only the two codes and leaves partnerId at the base
 * value.
 */
package com.velreren.tvapi.platform.yinhe;

import com.velreren.tvapi.platform.PlatformConfig;

public final class YidongZhejiangConfig extends PlatformConfig{

	public YidongZhejiangConfig() {
		
		platformCode="3_31_312_508183_0";
		channelCode = "3_31_312_508183_0";
	}
}
