/*
 * The config built for VR_ANDROID_PHONE, with partner id 176, the same as the all-in-one config,
 * and its own code.
 */
package com.velreren.tvapi.platform.vr;

import com.velreren.tvapi.platform.PlatformConfig;

public final class VrAndroidPhoneConfig extends PlatformConfig {

	public VrAndroidPhoneConfig() {
		
		platformCode = "02023501010000000000";
		channelCode = "02023501010000000000";
		partnerId="176";
	}
}
