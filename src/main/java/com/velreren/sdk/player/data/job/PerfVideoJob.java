/*
 * Adds timing and performance reporting around a video job. run records the start uptime and
 * registers a routine with the global tracker, then hands off to the inherited job logic. When
 * notifyDone signals completion, the elapsed time is stored. If the job produced data, the tracker
 * also gets the end of the routine with its state, error, request times and parse time. Subclasses
 * supply those request figures by passing an ApiResult or ApiException to the parse helpers before
 * completion.
 */
package com.velreren.sdk.player.data.job;

import android.os.SystemClock;

import com.velreren.sdk.performance.GlobalPerformanceTracker;
import com.velreren.sdk.performance.IPerformanceDataProvider;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.utils.ListUtils;
import com.velreren.sdk.utils.job.JobController;
import com.velreren.video.api.ApiException;
import com.velreren.video.api.ApiResult;

import java.util.ArrayList;
import java.util.List;

public class PerfVideoJob extends VideoJob implements IPerformanceDataProvider {

    /**
     * Uptime in milliseconds taken when run begins; notifyDone subtracts it.
     */
    private long startTime;
    private long timeConsumption;

    /**
     * Passed to the tracker with the end record; false unless setMainRoutine changes it.
     */
    protected boolean mIsMainRoutine = false;

    public PerfVideoJob(String name, IVideo input, VideoJobListener listener) {
        super(name, input, listener);
    }

    /**
     * Not final, so subclasses can supply the request name sent with the end record.
     */
    @Override
    public String getRequestName() {
        return "";
    }

    @Override
    public String getRequestId() {
        return "";
    }

    @Override
    public boolean isMainRoutine() {
        return mIsMainRoutine;
    }

    @Override
    public void setMainRoutine(boolean isMainRoutine) {
        this.mIsMainRoutine = isMainRoutine;
    }

    @Override
    protected final void notifyDone() {
        // Elapsed uptime: a start of 1000 and a completion at 1350 give 350 ms.
        timeConsumption = SystemClock.uptimeMillis() - startTime;

        // The end record is sent only when the job has data; without data only the elapsed time is
        // kept.
        if (getData() != null) {
            GlobalPerformanceTracker.instance().recordRoutineEnd(getName(), routineToken, getRequestName(),
                    getRequestId(), getState(), getError(), requestTimes, jsonParseTime, mIsMainRoutine);
        }
        super.notifyDone();
    }

    /**
     * Token from recordRoutineStart, handed back in recordRoutineEnd so the tracker can pair the
     * start and end records.
     */
    private long routineToken;

    @Override
    public final void run(JobController jobController) {
        // Set before delegating, because notifyDone reads the start time and the token once the
        // job completes.
        startTime = SystemClock.uptimeMillis();
        routineToken = GlobalPerformanceTracker.instance().recordRoutineStart(getName());
        super.run(jobController);
    }

    @Override
    public final long getTimeConsumption() {
        return timeConsumption;
    }

    /* begin requests counter */
    private long jsonParseTime;
    /**
     * Null until a parse helper receives a non-empty list of times.
     */
    private List<Long> requestTimes;

    @Override
    public final long getJsonParseTime() {
        return jsonParseTime;
    }

    @Override
    public final List<Long> getRequestTimes() {
        return requestTimes;
    }

    /**
     * Parse ApiResult to get parse time and each request's time consumption
     *
     * @param apiResult the result to parse
     */
    protected final void parseResultTime(ApiResult apiResult) {
        // A null argument or an empty time list returns early and leaves the earlier request times
        // and parse time unchanged.
        if (apiResult == null || ListUtils.isEmpty(apiResult.getRequestTimes()))
            return;
        requestTimes = convertToLongs(apiResult.getRequestTimes());
        jsonParseTime = apiResult.getParseTime();
    }

    /**
     * Parse ApiException to get parse time and each request's time consumption
     *
     * @param ex the exception to parse
     */
    protected final void parseExceptionTime(ApiException ex) {
        if (ex == null || ListUtils.isEmpty(ex.getRequestTimes()))
            return;
        requestTimes = convertToLongs(ex.getRequestTimes());
        jsonParseTime = ex.getParseTime();
    }

    /**
     * Convert List<Integer> to List<Long>
     *
     * @param times the list to parse
     * @return The List<Long> result
     */
    private static final List<Long> convertToLongs(List<Integer> times) {
        // Unboxes each value into a new list, so [120, 45] becomes [120L, 45L].
        List<Long> timeList = new ArrayList<Long>();
        for (Integer time : times) {
            timeList.add((long) time);
        }
        return timeList;
    }
    /* end requests counter */
}
