/*
 * Lists three player modes: the system player, and the native player in native or safe mode.
 */
package com.velreren.sdk.player;

public enum SdkPlayerType {
    /**
     * 系统播放器模式
     */
    SYSTEM_PLAYER,

    /**
     * 原生播放器-硬解模式
     */
    NATIVE_PLAYER_NATIVE_MODE,

    /**
     * 原生播放器-保守模式
     */
    NATIVE_PLAYER_SAFE_MODE
}
