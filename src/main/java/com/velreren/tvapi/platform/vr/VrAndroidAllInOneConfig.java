/*
 * The config built for VR_ANDROID_ALLINONE, with partner id 176 and one code for both platform and
 * channel.
 */
package com.velreren.tvapi.platform.vr;

import com.velreren.tvapi.platform.PlatformConfig;

public final class VrAndroidAllInOneConfig extends PlatformConfig {

	public VrAndroidAllInOneConfig() {
		
		platformCode = "08023501010000000000";
		channelCode = "08023501010000000000";
		partnerId="176";
	}
}
