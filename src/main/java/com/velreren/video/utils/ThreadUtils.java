/*
 * Runs each task on a shared cached thread pool, which reuses idle threads and starts a new thread
 * whenever none is free.
 */
package com.velreren.video.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程池: 把耗时任务放到调用线程之外执行
 */
public final class ThreadUtils {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
