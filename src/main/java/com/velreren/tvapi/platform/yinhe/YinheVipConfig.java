/*
 * The config built for YINHEVIP, with partner id 135 and one code for platform and channel.
 */
package com.velreren.tvapi.platform.yinhe;

import com.velreren.tvapi.platform.PlatformConfig;

public final class YinheVipConfig extends PlatformConfig {

	
	public YinheVipConfig() {
		
		platformCode="04022002101000000000";
		channelCode="04022002101000000000";
		partnerId="135";
	}
}
