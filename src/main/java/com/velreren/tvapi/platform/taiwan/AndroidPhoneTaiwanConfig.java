/*
 * Used for ANDROID_PHONE when TVApi's platform is TAIWAN; it keeps partner id 21 but has its own
 * code.
 */
package com.velreren.tvapi.platform.taiwan;

import com.velreren.tvapi.platform.PlatformConfig;

public final class AndroidPhoneTaiwanConfig extends PlatformConfig {

	public AndroidPhoneTaiwanConfig() {

		platformCode="02022001010010000000";
		channelCode="02022001010010000000";
		partnerId = "21";
	}
}
