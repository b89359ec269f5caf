/*
 * Null-tolerant string checks: null counts as empty, and two nulls compare equal.
 */
package com.velreren.sdk.utils;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean equals(String lhs, String rhs) {
        return lhs == null ? rhs == null : lhs.equals(rhs);
    }
}
