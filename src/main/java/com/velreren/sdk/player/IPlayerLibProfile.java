/*
 * Reports the caller's 4K stream switches and chosen default stream type.
 */
package com.velreren.sdk.player;

/**
 * 播放库的能力/设置，由调用方提供
 */
public interface IPlayerLibProfile {
    boolean isOpen4kStream();

    boolean isSupport4kH265Stream();

    /** 用户设置的码率值 */
    int getDefaultStreamType();
}
