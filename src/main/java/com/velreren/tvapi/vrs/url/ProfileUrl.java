/*
 * Builds the VIP profile URL by following the caller's arguments with six values from the global
 * TVApi property and the platform config, then passing the whole array to the inherited licence
 * formatter. The slot order is fixed: VIP flag, locale, version, level, auth id, platform code.
 */
package com.velreren.tvapi.vrs.url;

import com.velreren.tvapi.TvApiBase;
import com.velreren.tvapi.platform.PlatformConfig;
import com.velreren.tvapi.platform.PlatformFactory;
import com.velreren.tvapi.tv2.TVApi;
import com.velreren.tvapi.type.PlatformType;

import java.util.List;

/**
 * 用户VIP信息获取URL
 * 
 */
public final class ProfileUrl extends TvApiBase {
	private String baseUrl = null;

	public ProfileUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	/**
	 * 创建VIP信息获取URL
	 * 
	 * @param args
	 * @return
	 */
	@Override
	public final String build(String... args) {
		// Six slots are always reserved after the caller's arguments; null args count as zero, so
		// the fixed values then start at index 0.
		int argCount = 0, basCount = 6;
		if( null != args ) {
			argCount = args.length;
			basCount += argCount;
		}
		String params[] = new String[basCount];
		for( int i=0; i<argCount; i++ ) {
			params[i] = args[i];
		}
		// Inverted flag: showing VIP gives "0", hiding it gives "1".
		params[argCount] = TVApi.getTVApiProperty().isShowVip() ? "0" : "1";
		PlatformConfig platform = PlatformFactory.create(TVApi.getTVApiProperty().getPlatform());
		// Only the Taiwan platform gets the "zh_tw" locale; every other platform gets an empty
		// string.
		params[argCount+1] = (TVApi.getTVApiProperty().getPlatform() == PlatformType.TAIWAN) ? "zh_tw" : "";
		params[argCount+2] = TVApi.getTVApiProperty().getVersion();
		// The level comes from two flags: live and VIP gives 4.0, either one alone gives 2.0,
		// neither gives 1.0.
		if( TVApi.getTVApiProperty().isShowLive() ) {
			if( TVApi.getTVApiProperty().isShowVip() ) {
				params[argCount+3] = "4.0";
			} else {
				params[argCount+3] = "2.0";
			}
		} else {
			if( TVApi.getTVApiProperty().isShowVip() ) {
				params[argCount+3] = "2.0";
			} else {
				params[argCount+3] = "1.0";
			}
		}
		params[argCount+4] = TVApi.getTVApiProperty().getAuthId();
		params[argCount+5] = platform.getPlatformCode();
		return formatLicenceUrl(baseUrl, params);
	}

	@Override
	public final List<String> header() {
		return null;
	}


}
