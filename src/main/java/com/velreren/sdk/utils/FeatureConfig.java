/*
 * Writes two known keys into a raw extras map, such as one later given to AppInfo.putExtras;
 * setDeviceInfo stores an empty string for null, while setFeatureFlags stores the flags as given.
 */
package com.velreren.sdk.utils;

import java.util.Map;

/**
 * 插件初始化时传给插件的附加配置（AppInfo extras）
 */
public class FeatureConfig {

    public static final String KEY_FEATURE_FLAGS = "feature_flags";
    public static final String KEY_DEVICE_INFO = "device_info";

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void setFeatureFlags(Map map, String flags) {
        map.put(KEY_FEATURE_FLAGS, flags);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void setDeviceInfo(Map map, String deviceInfo) {
        map.put(KEY_DEVICE_INFO, deviceInfo != null ? deviceInfo : "");
    }
}
