/*
 * Parses integers with a fallback: null, empty or non-numeric text gives the default, and the text
 * is trimmed first, so " 42 " gives 42 while whitespace-only text gives the default.
 */
package com.velreren.sdk.utils;

public class Utils {

    /**
     * 解析整数，失败时返回默认值
     */
    public static int parse(String value, int defaultValue) {
        if (StringUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * vid 码率值，非数字时为 0（未知码率）
     */
    public static int getVidId(String vid) {
        return parse(vid, 0);
    }
}
