/*
 * Formats dates as month-day hour:minute:second:millis, keeping one SimpleDateFormat per thread
 * because a SimpleDateFormat holds mutable state and cannot be shared between threads without
 * locking.
 */
package com.velreren.reportold.file;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class LogTimeFormat {
    private static ThreadLocal<SimpleDateFormat> formatter = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected final SimpleDateFormat initialValue() {
            return createFormatter();
        }

        protected final synchronized SimpleDateFormat createFormatter() {
            return new SimpleDateFormat("MM-dd HH:mm:ss:SSS");
        }
    };

    public static String format(Date date) {
        return formatter.get().format(date);
    }

}
