/*
 * Classifies playback failures into broad categories, and the nested Detail enum names finer
 * causes. The constants carry no data, and nothing in this code links a Detail to an ErrorType, so
 * any pairing is left to the code that uses them.
 */
package com.velreren.sdk.player;

/**
 * 
 * <p>
 * 错误类型
 */
public enum ErrorType {
    /**
     * 鉴权错误 
     * */
    AUTH_ERROR, 
    /**
     * 直播错误
     * */
    LIVE_ERROR, 
    /**
     * 数据错误
     * */
    DATA_ERROR, 
    /**
     * 内核错误
     * */
    NATIVE_PLAYER_ERROR, 
    /**
     * 系统错误
     * */
    SYSTEM_PLAYER_ERROR, 
    /**
     * 账户错误，关于账户对播放内容权利的校验错误
     * */
    ACCOUNT_ERROR, 
    /**
     * 特殊事件，播放的时候发生的一些特殊事件，例如：视频播放完毕，视频试看播放完毕
     * */
    SPECIAL_PLAYER_EVENT, 
    /**
     * 反馈问题，反馈问题的错误
     * */
    FEEDBACK_ERROR,
    /**
     * DRM相关
     * */
    DRM_ERROR;

    /**
     * 
     * <p>
     * 详细情况 
     */
    public enum Detail {
        /**
         * 内核拦截 
         * */
        NATIVE_PLAYER_BLOCKED, 
        /**
         * 视频试看播放完毕 
         * */
        SPECIAL_EVENT_PREVIEW_FINISHED, 
        /**
         * 当前的直播节目播放完毕，下一个节目未知 
         * */
        SPECIAL_EVENT_LIVE_PROGRAM_FINISHED,
        /**
         * 试看结束前的购买事件，试看的播放中用户点击购买
         * */
        SPECIAL_EVENT_BEFORE_PREVIEW_BUY,
        /**
         * 账号错误造成的不能播放的错误
         * */
        ACCOUNT_ERROR_AUTH_FAIL,
        /**
         * ordinal() follows declaration order, so a constant inserted above an existing one shifts
         * the ordinals of every later entry. The trailing comma after the last entry is legal
         * Java.
         */
        ACCOUNT_ERROR_LOGIN_EXPIRED,
        /**
         * 是一个收费内容，且不可试看的错误
         * */
        AUTH_ERROR_CANNOTPREVIEW,
    }

}
