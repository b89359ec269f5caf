/*
 * Names the two report kinds. Each constant carries a human-readable description that toString
 * returns in place of the constant name.
 */
package com.velreren.reportold.upload.tracker;

public enum TrackerType {

	CRASH_REPORT_DEFAULT("客户端崩溃异常"),
	
	ANR_REPORT("客户端ANR异常");

    private final String description;

    private TrackerType(String description) {
        this.description = description;
    }

    /**
     * The method is final, so this description is what Tracker stores as its tracker type.
     */
    @Override
    public final String toString() {
        return description;
    }
}
