/*
 * The config built for HAIXIN, with partner id 93 and the same code for platform and channel.
 */
package com.velreren.tvapi.platform.haixin;

import com.velreren.tvapi.platform.PlatformConfig;

public final class HaixinConfig extends PlatformConfig {

	public HaixinConfig() {
		platformCode = "3_31_312_haixin_0";
		channelCode = "3_31_312_haixin_0";
		partnerId="93";
	}
}
