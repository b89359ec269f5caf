/*
 * The IPHONE config used unless TVApi's platform is TAIWAN, with partner id 20 and one shared
 * code.
 */
package com.velreren.tvapi.platform.android;

import com.velreren.tvapi.platform.PlatformConfig;

public final class IphoneConfig extends PlatformConfig {

	public IphoneConfig() {

		platformCode = "02032001010000000000";
		channelCode = "02032001010000000000";
		partnerId = "20";
	}
}
