/*
 * The config built for TCL_GOLIVE, with partner id 132 and one code for platform and channel.
 */
package com.velreren.tvapi.platform.tcl;

import com.velreren.tvapi.platform.PlatformConfig;

public final class TclGoLiveConfig extends PlatformConfig {

	public TclGoLiveConfig() {
		
		platformCode="04022002051000000000";
		channelCode="04022002051000000000";
		partnerId="132";
	}
}
