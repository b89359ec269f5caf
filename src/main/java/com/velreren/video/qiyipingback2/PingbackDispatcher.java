/*
 * Runs pingback calls in the background: send wraps each call in a task for the shared
 * low-priority executor, and the task waits out the configured delay, then calls the named
 * PingbackApi method by reflection. The PingbackApi instance is static and is created only by the
 * constructor, so a dispatcher must be constructed before queued tasks run. The delay and the
 * executor are static and shared by every caller.
 */
package com.velreren.video.qiyipingback2;

import android.annotation.SuppressLint;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

public final class PingbackDispatcher {

    private static LowPriorityExecutor executor = new LowPriorityExecutor(TimeUnit.MILLISECONDS);

    /**
     * 获取执行器
     *
     * @return 执行器
     */
    protected static LowPriorityExecutor getExecutor() {
        return executor;
    }

    private static PingbackApi pingbackApi;

    public PingbackDispatcher() {
        pingbackApi = new PingbackApi();
    }

    private static long delayMillis = 0;

    /**
     * 设置发送Pingback的延迟时间。单位：毫秒。默认为0。<br>
     *
     * @param millis 毫秒。
     */
    public static void setDelayDuration(long millis) {
        delayMillis = millis;
    }

    public static void clearThread() {
        executor.cancelAll();
    }

    /**
     * time is the caller's timestamp, and the delay is counted from it rather than from when the
     * task starts.
     */
    public static void send(final long time, final int argNum, final String methodName,
                                    final String... args) {
        executor.execute(new Runnable() {

            @Override
            @SuppressLint("NewApi")
            public final void run() {
                try {
                    long curTime = System.currentTimeMillis();
                    long subTime = curTime - time;
                    // Sleeps only for the remainder: with delayMillis 500 and a task starting 200
                    // ms after time, it sleeps 300 ms, and a task already late does not sleep.
                    if (subTime < delayMillis) {
                        Thread.sleep(delayMillis - subTime);
                    }

                    // The target must be a public PingbackApi method taking one String[]; if the
                    // lookup fails, the error is caught below and only printed.
                    Method m = PingbackApi.class.getMethod(methodName, new Class[] { String[].class });

                    String[] arrs = null;
                    // argNum fixes the array length: zero passes null, extra args are dropped and
                    // missing ones become empty, so argNum 3 with {"a"} gives {"a", "", ""}.
                    if (argNum == 0) {
                        arrs = null;
                    } else {
                        arrs = new String[argNum];
                        for (int i = 0; i < argNum; i++) {
                            if (i < args.length) {
                                arrs[i] = args[i];
                            } else {
                                arrs[i] = "";
                            }
                        }
                    }

                    // Wrapping arrs in an Object[] passes it as the single argument instead of
                    // spreading its elements.
                    m.invoke(pingbackApi, new Object[] { arrs });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

}
