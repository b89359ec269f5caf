/*
 * Reads Build.VERSION.SDK_INT by reflection, caching the looked-up field in static state so later
 * calls reuse the lookup.
 */
package com.velreren.report.log.logcat.helper;

import android.os.Build;

import java.lang.reflect.Field;

public class SdkIntHelper {
    /**
     * Reads Build.VERSION.SDK_INT via reflection, falling back to 3 when it is unavailable.
     */
    public static int getSdkInt() {
        try {
            Field f = lookupSdkIntField();
            if (f == null) return 3;
            // The field is static, so get takes a null receiver.
            return (Integer) f.get(null);
        } catch (IllegalAccessException e) {
            return 3;
        }
    }

    private static Field sdkIntField = null;
    /**
     * Set even when the field is missing, so a failed lookup is not retried and the null result
     * stays cached.
     */
    private static boolean fieldLookedUp = false;

    private static Field lookupSdkIntField() {
        if (fieldLookedUp == false) {
            try {
                sdkIntField = Build.VERSION.class.getField("SDK_INT");
            } catch (NoSuchFieldException e) {
            }
            fieldLookedUp = true;
        }
        return sdkIntField;
    }

}
