package com.velreren.reportold.log.logcat.helper;

import android.os.Build;

import java.lang.reflect.Field;

public class SdkVersionHelper {

  /**
   * fieldLookedUp records that the lookup already ran, because sdkIntField stays null whether the
   * field is missing or not yet looked up. The reflection therefore runs only once.
   */
  private static Field sdkIntField = null;
  private static boolean fieldLookedUp = false;

  /**
   * @return the `Build.VERSION.SDK_INT` field value (3 where the SDK doesn't define it or it
   * can't be read)
   */
  public static int getSdkInt() {
    try {
      Field field = lookupSdkIntField();
      if (field == null) {
        // `SDK_INT` field doesn't exist => Use 3 (Cupcake) as best guess
        return Build.VERSION_CODES.CUPCAKE;
      } else {
        // SDK_INT is static, so get takes null as its target.
        return ((Integer) field.get(null)).intValue();
      }
    } catch (IllegalAccessException ex) {
      // When Build.VERSION.SDK_INT can't be read, default to assuming we're on Cupcake (SDK 3)
      return Build.VERSION_CODES.CUPCAKE;
    }
  }

  private static Field lookupSdkIntField() {
    if (!fieldLookedUp) {
      try {
        sdkIntField = Build.VERSION.class.getField("SDK_INT");
      } catch (final NoSuchFieldException ex) {
        /* ignore - no SDK_INT field */
      }
      fieldLookedUp = true;
    }
    return sdkIntField;
  }
}
