/*
 * Exposes a request's name, id, timings and main-routine flag, matching recordRoutineEnd's
 * arguments.
 */
package com.velreren.sdk.performance;

import java.util.List;

public interface IPerformanceDataProvider {
    String getRequestName();

    String getRequestId();

    boolean isMainRoutine();

    void setMainRoutine(boolean isMainRoutine);

    long getTimeConsumption();

    long getJsonParseTime();

    List<Long> getRequestTimes();
}
