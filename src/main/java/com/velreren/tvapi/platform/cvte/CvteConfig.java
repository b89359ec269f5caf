/*
 * The config built for CVTE, with partner id 169 and one code for platform and channel.
 */
package com.velreren.tvapi.platform.cvte;

import com.velreren.tvapi.platform.PlatformConfig;

public final class CvteConfig extends PlatformConfig {

	public CvteConfig() {

		platformCode="04022002131000000000";
		channelCode="04022002131000000000";
		partnerId="169";
	}
}
