package com.velreren.sdk.player;

/**
 * 
 * <p>
 * 全屏Hint
 */
public enum FullScreenHintType {
    /**
     * 3D
     */
    THREE_DIMENSIONAL,
    /**
     * 投屏
     */
    SCREEN_PROJECTION,
    /**
     * 直播
     */
    LIVE,
    /**
     * 触屏提示
     */
    TOUCH_GESTURE,
    /**
     * 轮播倒计时
     */
    CAROUSEL
}
