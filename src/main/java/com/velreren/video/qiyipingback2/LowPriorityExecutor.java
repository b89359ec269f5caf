/*
 * Runs submitted tasks one at a time on a single minimum-priority worker thread, and cancelAll
 * drops all queued work and interrupts that worker.
 */
package com.velreren.video.qiyipingback2;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class LowPriorityExecutor extends ThreadPoolExecutor {

    /**
     * Static, so every instance enqueues into the same queue, and cancelAll on any instance clears
     * it.
     */
    private static LinkedBlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>();
    private Thread workerThread;

    public LowPriorityExecutor(TimeUnit unit) {
        super(1, 1, 0, unit, taskQueue);
        super.setThreadFactory(new ThreadFactory() {
            @Override
            public final Thread newThread(final Runnable runnable) {
                final Thread thread = new Thread(runnable);
                thread.setPriority(Thread.MIN_PRIORITY);
                // Remembers the most recently created worker so that cancelAll can interrupt it.
                workerThread = thread;
                return thread;
            }
        });
    }

    public final void cancelAll() {
        taskQueue.clear();
        if (workerThread != null) {
            workerThread.interrupt();
        }
    }
}
