/*
 * Builds the playback URL for a base URL containing "/tmts/" when given exactly four args. It
 * signs the current time and args[0] through a shared native player, then fills the base template
 * with the result plus device and platform data. Any other base URL is handed to the licence URL
 * parser. The fourth arg is stored on the instance and later sent by header as a cookie, so header
 * only reflects a build call made before it.
 */
package com.velreren.tvapi.vrs.url;

import com.velreren.tvapi.NativeTmcPlayer;
import com.velreren.video.utils.LogUtils;
import com.velreren.tvapi.platform.PlatformConfig;
import com.velreren.tvapi.platform.PlatformFactory;
import com.velreren.tvapi.tv2.TVApi;
import com.velreren.tvapi.type.PlatformType;
import com.velreren.video.api.StringUtils;

import java.util.List;

/**
 * TMCU URL
 * 
 */
public final class TmcUrl extends BaseUrl {
	private String baseUrl = null;
	private String playerParam = null;
	/**
	 * Shared by all instances; the constructor recreates it only if it is null.
	 */
	private static NativeTmcPlayer	tmcPlayer = new NativeTmcPlayer();

	public TmcUrl(String baseUrl) {
		this.baseUrl = baseUrl;
		try {
			if (tmcPlayer == null) {
				tmcPlayer = new NativeTmcPlayer();
			}
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
	}

	/**
	 * 创建TMTS播放URL，手机平台时追加扩展参数
	 * 
	 * @param platformType
	 * @param args
	 * @return
	 */
	@Override
	public final String build(PlatformType platformType, String... args) {
		// A null args array, or any count other than four, takes the licence parser path at the
		// end.
		if (baseUrl.contains("/tmts/") && null != args && args.length == 4) {
			String time = String.valueOf(TVApi.getTVApiProperty().getCurrentTime());
			LogUtils.d("localTime", "time=" + time);

			// Stays empty if the native call fails to link, so a URL is still returned.
			String sc = "";
			PlatformConfig platform = PlatformFactory.create(TVApi.getTVApiProperty().getPlatform());
			try {
				if (tmcPlayer != null) {
					sc = tmcPlayer.tmc(TVApi.getTVApiProperty().getContext(), time, args[0], platform.getPlatformCode());
					LogUtils.d("tmc_player", "sc=" + sc);
				}
			} catch (UnsatisfiedLinkError e) {
				e.printStackTrace();
			}
			String url = formatUrl(baseUrl, args[0], args[1], time, sc, args[2], platform.getPlatformCode(), TVApi.getTVApiProperty().getAuthId(), "0", TVApi.getTVApiProperty().getPassportDeviceId(), platformType.getAgentType());
			this.playerParam = args[3];
			// On phone platforms both ids start as the configured platform's code, and each flag
			// swaps in the phone platform's code; with only the area flag set, k_src is the phone
			// code and b_src the configured code.
			if (platformType == PlatformType.ANDROID_PHONE || platformType == PlatformType.IPHONE) {
				PlatformConfig platformConfig = PlatformFactory.create(platformType);
				String termId = platform.getPlatformCode();
				String pfid = platform.getPlatformCode();
				if (TVApi.getTVApiProperty().isPlayerAreaControlByPhone()) {
					termId = platformConfig.getPlatformCode();
				}
				if (TVApi.getTVApiProperty().isPlayerAuthVipByPhone()) {
					pfid = platformConfig.getPlatformCode();
				}
				String extendParam = formatUrl("&vt=%s&k_src=%s&b_src=%s&p=%s", "2", termId, pfid, this.playerParam);
				url += extendParam;
			}
			return url;
		}
		return BaseUrl.tvApiTool.parseLicenceUrl(baseUrl);
	}

	@Override
	public final List<String> header() {
		StringUtils header = new StringUtils();
		// Uses args[3] from the most recent matching build call.
		header.addEntry("Cookie", "P00001=" + this.playerParam);
		return header.getEntries();
	}
}
