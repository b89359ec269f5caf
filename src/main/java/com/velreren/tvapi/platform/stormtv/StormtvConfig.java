/*
 * The config built for STORMTV, with partner id 119 and one code for platform and channel.
 */
package com.velreren.tvapi.platform.stormtv;

import com.velreren.tvapi.platform.PlatformConfig;

public final class StormtvConfig extends PlatformConfig {

	public StormtvConfig() {

		platformCode="04022002041000000000";
		partnerId="119";
		channelCode="04022002041000000000";
	}
}
