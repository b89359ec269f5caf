/*
 * The config built for VR, with partner id 140 and one code for platform and channel.
 */
package com.velreren.tvapi.platform.vr;

import com.velreren.tvapi.platform.PlatformConfig;

public final class VrConfig extends PlatformConfig {

	public VrConfig() {

		platformCode="08022001010000000000";
		channelCode="08022001010000000000";
		partnerId="140";
	}
}
