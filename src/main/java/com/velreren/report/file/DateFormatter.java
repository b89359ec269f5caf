/*
 * Formats dates as month-day and time with milliseconds, such as "MM-dd HH:mm:ss:SSS". Each thread
 * gets its own SimpleDateFormat through the ThreadLocal, because a single SimpleDateFormat
 * instance is not thread-safe.
 */
package com.velreren.report.file;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateFormatter {
    private static ThreadLocal<SimpleDateFormat> threadLocalFormat = new ThreadLocal<SimpleDateFormat>() {
        protected final synchronized SimpleDateFormat newFormat() {
            return new SimpleDateFormat("MM-dd HH:mm:ss:SSS");
        }

        @Override
        protected final SimpleDateFormat initialValue() {
            return newFormat();
        }
    };

    public static String format(Date date) {
        return threadLocalFormat.get().format(date);
    }

}
