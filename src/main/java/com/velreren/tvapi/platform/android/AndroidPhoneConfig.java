/*
 * The ANDROID_PHONE config used unless TVApi's platform is TAIWAN, with partner id 21 and one
 * shared code.
 */
package com.velreren.tvapi.platform.android;

import com.velreren.tvapi.platform.PlatformConfig;

public final class AndroidPhoneConfig extends PlatformConfig {

	public AndroidPhoneConfig() {

		platformCode = "02022001010000000000";
		channelCode = "02022001010000000000";
		partnerId = "21";
	}
}
