/*
 * The config built for SKYWORTH_VIPPROJECT, with partner id 130 and one code shared by channel and
 * platform.
 */
package com.velreren.tvapi.platform.skyworth;

import com.velreren.tvapi.platform.PlatformConfig;

public final class SkyworthVipProjectConfig extends PlatformConfig {

	public SkyworthVipProjectConfig() {
		
		channelCode = "04022002061000000000";
		platformCode="04022002061000000000";
		partnerId="130";
	}
}
