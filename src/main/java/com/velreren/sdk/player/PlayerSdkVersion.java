/*
 * Returns the SDK version as fixed strings, the major version and the SVN build joined with a dot.
 */
package com.velreren.sdk.player;

class PlayerSdkVersion {
    // 主版本号
    public static String getMagorVersion() {
        return "2.1.0";
    }

    // SVN版本号
    public static String getSvnVersion() {
        return "52455";
    }

    // 完整版本号
    public static String getVersion() {
        return getMagorVersion() + "." + getSvnVersion();
    }
}
