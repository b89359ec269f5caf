/*
 * Reads the device_check_content string from the tvapi_db store, giving null if it is absent or
 * PrefsStore has no context.
 */
package com.velreren.tvapi.prefs.device;

import com.velreren.tvapi.prefs.BaseStore;
import com.velreren.tvapi.prefs.PrefsStore;

public final class DeviceCheckStore extends BaseStore {

	public static String getDeviceCheckContent() {
		return PrefsStore.getInstance().getString("tvapi_db", "device_check_content");
	}
}
