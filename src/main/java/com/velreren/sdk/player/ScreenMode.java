package com.velreren.sdk.player;

public enum ScreenMode {
    /**
     * 全屏模式
     */
    FULLSCREEN,  // fullscreen

    /**
     * 窗口模式
     */
    WINDOWED     // windowed
}
