/*
 * Holds platform identity codes as protected fields that subclasses may change; only the platform
 * code has a getter, and getLoginType returns PartnerLoginType.DEFAULT unless a subclass overrides
 * it.
 */
package com.velreren.tvapi.platform;

import com.velreren.tvapi.type.PartnerLoginType;

/**
 * 平台配置：平台码、渠道码、合作方 id，默认为 TV 平台
 */
public class PlatformConfig {
	protected String platformCode = "04022001010000000000";
	protected String channelCode = "04022001010000000000";
	protected String partnerId = "";
	protected String appId = "";
	protected String vrsKey = "";

	public String getPlatformCode() {
		return platformCode;
	}

	public PartnerLoginType getLoginType() {
		return PartnerLoginType.DEFAULT;
	}
}
