/*
 * Stores the shared API request settings. Only the context has a setter, so every other getter
 * returns its initial value: platform NORMAL, version 1.0, the device's OS release, empty ids and
 * keys, and all four flags false.
 */
package com.velreren.tvapi.tv2;

import android.content.Context;
import android.os.Build;

import com.velreren.tvapi.type.PlatformType;

/**
 * TVApi 全局属性：平台、设备、版本、鉴权等
 */
public class TVApiProperty {

	// 平台，默认TV
	private PlatformType platform = PlatformType.NORMAL;

	private Context context = null;

	private String passportDeviceId = "";

	/**
	 * Read once when the object is created, from the running device's Android release string.
	 */
	private String osVersion = Build.VERSION.RELEASE;

	private String version = "1.0";

	private String apiKey = "";

	private String authId = "";

	private boolean showVip = false;

	private boolean showLive = false;

	private boolean playerAreaControlByPhone = false;

	private boolean playerAuthVipByPhone = false;

	public void setContext(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public PlatformType getPlatform() {
		return platform;
	}

	public String getPassportDeviceId() {
		return passportDeviceId;
	}

	public String getOSVersion() {
		return osVersion;
	}

	public String getVersion() {
		return version;
	}

	public String getApiKey() {
		return apiKey;
	}

	public String getAuthId() {
		return authId;
	}

	public boolean isShowVip() {
		return showVip;
	}

	public boolean isShowLive() {
		return showLive;
	}

	public boolean isPlayerAreaControlByPhone() {
		return playerAreaControlByPhone;
	}

	public boolean isPlayerAuthVipByPhone() {
		return playerAuthVipByPhone;
	}

	// 当前时间（毫秒）
	public long getCurrentTime() {
		// Wall-clock time, so it can jump when the device clock is changed, unlike an uptime
		// value.
		return System.currentTimeMillis();
	}
}
