/*
 * Collects player SDK start-up settings with setters that return this for chaining; the delay has
 * no public getter, so only this package and toString read it.
 */
package com.velreren.sdk.player;

/**
 * PlayerSdk 初始化参数
 */
public class Parameter {
    /** 延迟加载播放插件的毫秒数 */
    long mDelayedMilliSec = 0L;
    /** 设备信息，传给播放插件 */
    String mDeviceInfo = "";

    public Parameter setDelayedMilliSec(long delayedMilliSec) {
        mDelayedMilliSec = delayedMilliSec;
        return this;
    }

    public Parameter setDeviceInfo(String deviceInfo) {
        mDeviceInfo = deviceInfo;
        return this;
    }

    public String getDeviceInfo() {
        return mDeviceInfo;
    }

    @Override
    public String toString() {
        return "Parameter(delay=" + mDelayedMilliSec + ", deviceInfo=" + mDeviceInfo + ")";
    }
}
