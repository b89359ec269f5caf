/*
 * Used for IPHONE when TVApi's platform is TAIWAN; it keeps partner id 20 but has its own code.
 */
package com.velreren.tvapi.platform.taiwan;

import com.velreren.tvapi.platform.PlatformConfig;

public final class IphoneTaiwanConfig extends PlatformConfig {

	public IphoneTaiwanConfig() {

		platformCode="02032001010010000000";
		channelCode="02032001010010000000";
		partnerId = "20";
	}
}
