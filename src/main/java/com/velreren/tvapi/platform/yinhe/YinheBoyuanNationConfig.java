/*
 * The config built for YINHEBOYUANNATION; it sets only platform and channel codes, so partnerId
 * keeps the base value.
 */
package com.velreren.tvapi.platform.yinhe;

import com.velreren.tvapi.platform.PlatformConfig;

public final class YinheBoyuanNationConfig extends PlatformConfig {
	public YinheBoyuanNationConfig() {
		
		platformCode = "3_31_312_512251_0";
		channelCode = "3_31_312_512251_0";
	}
}
