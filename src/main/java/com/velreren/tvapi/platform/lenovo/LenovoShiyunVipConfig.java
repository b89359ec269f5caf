/*
 * The config built for LENOVOSHIYUNVIP, with partner id 152 and one code for both platform and
 * channel.
 */
package com.velreren.tvapi.platform.lenovo;

import com.velreren.tvapi.platform.PlatformConfig;
import com.velreren.tvapi.type.PartnerLoginType;

public final class LenovoShiyunVipConfig extends PlatformConfig {

	public LenovoShiyunVipConfig() {

		platformCode="04022002121000000000";
		partnerId = "152";
		channelCode="04022002121000000000";
	}
	
	/**
	 * Overrides the base login type, so this platform always reports OPENID.
	 */
	@Override
	public final PartnerLoginType getLoginType(){
		return PartnerLoginType.OPENID;
	}
}
