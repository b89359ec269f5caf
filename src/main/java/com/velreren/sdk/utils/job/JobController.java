/*
 * Shared cancel flag, volatile so Job.run on any thread sees a cancel.
 */
package com.velreren.sdk.utils.job;

/**
 * 控制一条任务链：取消后尚未开始的任务不再运行
 */
public class JobController {

    private volatile boolean mCancelled;

    public void cancel() {
        mCancelled = true;
    }

    public boolean isCancelled() {
        return mCancelled;
    }
}
