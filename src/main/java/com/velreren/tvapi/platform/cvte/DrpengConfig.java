/*
 * The config built for DRPENG, with partner id 168 and one code for both platform and channel.
 */
package com.velreren.tvapi.platform.cvte;

import com.velreren.tvapi.platform.PlatformConfig;

public final class DrpengConfig extends PlatformConfig {

	public DrpengConfig() {

		platformCode="04022002091000000000";
		channelCode="04022002091000000000";
		partnerId="168";
	}
}
