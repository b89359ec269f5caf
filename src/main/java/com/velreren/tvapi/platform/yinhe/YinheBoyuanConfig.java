/*
 * The config built for YINHEBOYUAN; it sets platformCode only, leaving channelCode and partnerId
 * at base values.
 */
package com.velreren.tvapi.platform.yinhe;

import com.velreren.tvapi.platform.PlatformConfig;

public final class YinheBoyuanConfig extends PlatformConfig {

	
	public YinheBoyuanConfig() {
		
		platformCode="3_31_312_qyby_0";
	}
}
