/*
 * Report kinds, each carrying a display label that toString returns instead of the constant name.
 */
package com.velreren.report.upload.tracker;

public enum TrackerType {
    /*
     * 客户端崩溃异常
     */
    CRASH_REPORT_DEFAULT("客户端崩溃异常"),
    /*
     * 客户端ANR异常
     */
    ANR_REPORT("客户端ANR异常");

    private final String label;

    TrackerType(String label) {
        this.label = label;
    }

    @Override
    public final String toString() {
        return label;
    }
}
