/*
 * Creates threads named from one shared atomic counter, so each thread from a factory instance
 * gets its own number.
 */
package com.velreren.reportold;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class TrackerThreadFactory implements ThreadFactory
{
    private AtomicInteger counter = new AtomicInteger(0);

    public Thread newThread(Runnable runnable)
    {
        // The first thread is named "Tracker1/1", the next "Tracker2/1"; the "/1" suffix never
        // changes.
        String str = "Tracker" + counter.incrementAndGet() + "/" + 1;
        return new Thread(runnable, str);
    }
}
