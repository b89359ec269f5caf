/*
 * The config built for VR_ANDROID_GAME; it sets only the two codes, so partnerId keeps the base
 * class value.
 */
package com.velreren.tvapi.platform.vr;

import com.velreren.tvapi.platform.PlatformConfig;

public final class VrAndroidGameConfig extends PlatformConfig {

	public VrAndroidGameConfig() {
		
		platformCode = "09023501010000000000";
		channelCode = "09023501010000000000";
	}
}
