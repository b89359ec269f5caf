/*
 * The config built for HOLATEKVIP, with partner id 151 and one code used for both platform and
 * channel.
 */
package com.velreren.tvapi.platform.holatek;

import com.velreren.tvapi.platform.PlatformConfig;
import com.velreren.tvapi.type.PartnerLoginType;

public final class HolatekVipConfig extends PlatformConfig {

	public HolatekVipConfig() {

		partnerId = "151";
		platformCode="04022002111000000000";
		channelCode="04022002111000000000";
	}
	
	/**
	 * Overrides the base login type, so this platform always reports OPENID.
	 */
	@Override
	public final PartnerLoginType getLoginType(){
		return PartnerLoginType.OPENID;
	}
}
