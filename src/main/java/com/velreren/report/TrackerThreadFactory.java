/*
 * Names each thread it creates "Tracker" plus a running count and "/1".
 */
package com.velreren.report;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class TrackerThreadFactory implements ThreadFactory {

    private AtomicInteger counter = new AtomicInteger(0);

    @Override
    public Thread newThread(Runnable r) {
        StringBuilder builder = new StringBuilder();
        // The counter starts at 0 and increments before use, so the first thread is "Tracker1/1"
        // and the third "Tracker3/1".
        builder.append("Tracker").append(counter.incrementAndGet()).append("/").append(1);
        return new Thread(r, builder.toString());
    }

}
