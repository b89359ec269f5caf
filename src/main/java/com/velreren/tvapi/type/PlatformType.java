/*
 * Maps each platform to the agent-type code sent to VRS; getAgentType returns the string given to
 * the constructor, so NORMAL gives "28".
 */
package com.velreren.tvapi.type;

/**
 * 平台类型，每个平台对应一个 platform/*Config，agentType 为 VRS 接口的终端类型参数
 */
public enum PlatformType {
	NORMAL("28"),
	HAIXIN("29"),
	SKYWORTH_VIPPROJECT("30"),
	ALIVIP("31"),
	TCL_GOLIVE("32"),
	YINHESHANDONG("33"),
	YINHEVIP("34"),
	ANDROID_PHONE("21"),
	TAIWAN("35"),
	IPHONE("20"),
	STORMTV("36"),
	YINHEBOYUAN("37"),
	BOYUANANHUI("38"),
	YIDONGANHUI("39"),
	YIDONGZHEJIANG("40"),
	VR("41"),
	YINHEBOYUANNATION("42"),
	HOLATEKVIP("43"),
	LENOVOSHIYUNVIP("44"),
	CVTE("45"),
	DRPENG("46"),
	VR_ANDROID_PHONE("47"),
	VR_ANDROID_ALLINONE("48"),
	VR_ANDROID_GAME("49"),
	YINHESHANXIYD("50");

	/**
	 * Codes are all distinct, but ordinal() does not follow them: IPHONE "20" is declared after
	 * TAIWAN "35".
	 */
	private final String agentType;

	private PlatformType(String agentType) {
		this.agentType = agentType;
	}

	public String getAgentType() {
		return agentType;
	}
}
