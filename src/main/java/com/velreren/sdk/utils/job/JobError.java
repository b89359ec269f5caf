/*
 * Immutable code and message pair for a failed job; Job uses code JOB_EXCEPTION with the
 * throwable's string when onRun throws.
 */
package com.velreren.sdk.utils.job;

public class JobError {

    private final String mCode;
    private final String mMessage;

    public JobError(String code, String message) {
        mCode = code;
        mMessage = message;
    }

    public String getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    public String toString() {
        return "JobError(code=" + mCode + ", msg=" + mMessage + ")";
    }
}
