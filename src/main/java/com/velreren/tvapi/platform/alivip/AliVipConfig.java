/*
 * The config that create returns for ALIVIP, with one code for channel and platform and partner id
 * 131.
 */
package com.velreren.tvapi.platform.alivip;

import com.velreren.tvapi.platform.PlatformConfig;

public final class AliVipConfig extends PlatformConfig {

	public AliVipConfig() {

		channelCode = "04022002031000000000";
		platformCode="04022002031000000000";
		partnerId="131";
	}
}
