/*
 * Callback that receives a job after it succeeds or fails.
 */
package com.velreren.sdk.utils.job;

public interface JobListener<T> {
    void onJobDone(T job);
}
