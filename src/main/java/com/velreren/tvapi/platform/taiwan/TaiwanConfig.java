/*
 * The config built for TAIWAN, setting an app id, a channel code, the VRS key from
 * VrsCoreConstants, and partner id 18.
 */
package com.velreren.tvapi.platform.taiwan;

import com.velreren.tvapi.platform.PlatformConfig;
import com.velreren.tvapi.vrs.core.VrsCoreConstants;

public final class TaiwanConfig extends PlatformConfig {

	public TaiwanConfig() {
		platformCode="04022001010010000000";
		appId="YOUR_APP_ID";
		channelCode="YOUR_APP_SECRET";
		vrsKey = VrsCoreConstants.KEY;
		partnerId="18";
	}
}
