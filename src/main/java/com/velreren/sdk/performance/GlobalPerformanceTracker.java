/*
 * Measures and logs how long a named routine takes, using the uptime clock so wall-clock changes
 * do not skew the figure. recordRoutineStart returns the current uptime as a token, and the caller
 * must pass that token to recordRoutineEnd, which subtracts it and logs the cost with the request
 * details.
 */
package com.velreren.sdk.performance;

import android.os.SystemClock;

import com.velreren.sdk.utils.job.JobError;
import com.velreren.video.utils.LogUtils;

import java.util.List;

/**
 * 记录各流程（routine）的耗时并打印
 */
public class GlobalPerformanceTracker {

    private static final String TAG = "Player/Lib/Perf";
    private static final GlobalPerformanceTracker sInstance = new GlobalPerformanceTracker();

    public static GlobalPerformanceTracker instance() {
        return sInstance;
    }

    /**
     * @return 开始时刻（uptime），作为 recordRoutineEnd 的 token
     */
    public long recordRoutineStart(String routineName) {
        long token = SystemClock.uptimeMillis();
        // The start line is written only when LogUtils.mIsDebug is set; the end line is written at
        // info level on every call.
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "routine start: " + routineName + " @" + token);
        }
        return token;
    }

    public void recordRoutineEnd(String routineName, long token, String requestName, String requestId, int state,
                                 JobError error, List<Long> requestTimes, long jsonParseTime, boolean isMainRoutine) {
        // Example: token 10000 and end uptime 10350 give cost=350ms.
        long cost = SystemClock.uptimeMillis() - token;
        LogUtils.i(TAG, "routine end: " + routineName + " cost=" + cost + "ms, request=" + requestName
                + "(" + requestId + "), state=" + state + ", error=" + error + ", requestTimes=" + requestTimes
                + ", parse=" + jsonParseTime + "ms, main=" + isMainRoutine);
    }
}
