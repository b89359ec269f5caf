package com.velreren.video.utils;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewUtils {
    
    private static final AtomicInteger nextViewId = new AtomicInteger(1);

    /**
     * Generate a value suitable for use in {@code View#setId(int)}.
     *
     * @return a generated ID value
     */
    public static int generateViewId() {
        return nextViewId.incrementAndGet();
    }
}
