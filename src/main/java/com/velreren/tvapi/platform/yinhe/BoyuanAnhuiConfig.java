/*
 * The config built for BOYUANANHUI; it sets only the two codes and leaves partnerId at the base
 * value.
 */
package com.velreren.tvapi.platform.yinhe;

import com.velreren.tvapi.platform.PlatformConfig;

public final class BoyuanAnhuiConfig extends PlatformConfig {

	public BoyuanAnhuiConfig() {
		
		platformCode = "3_31_312_508181_0";
		channelCode ="3_31_312_508181_0";
	}
}
