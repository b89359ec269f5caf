/*
 * Returns the device model string; when Build.MODEL is empty it reads the same field again by
 * reflection, and falls back to "-" if that read fails.
 */
package com.velreren.video.utils;

import android.os.Build;
import android.text.TextUtils;

public class DeviceUtils {
    public static String getDeviceModel() {
        String model = Build.MODEL;
        if (TextUtils.isEmpty(Build.MODEL)) {
            try {
                Build build = new Build();
                model = (String)(Build.class.getField("MODEL").get(build));
            } catch (Exception e) {
                model = "-";
            }
        }
        return model;
    }
}
