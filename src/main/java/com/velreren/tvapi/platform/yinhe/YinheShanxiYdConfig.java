/*
 * The config built for YINHESHANXIYD; it sets only platform and channel codes, so partnerId keeps
 * the base value.
 */
package com.velreren.tvapi.platform.yinhe;

import com.velreren.tvapi.platform.PlatformConfig;

public final class YinheShanxiYdConfig extends PlatformConfig {

	public YinheShanxiYdConfig(){
		platformCode = "05025032161000000000";
		channelCode = "05025032161000000000";
	}
}
