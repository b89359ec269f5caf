/*
 * Integer codes for player kinds, from 0 for an unknown type up to 3 for the NDK software-decoding
 * player.
 */
package com.velreren.sdk.player;

public class PlayerTypes {
    public final static int UNKNOWN = 0; // 未知类型
    public final static int ANDROID = 1; // Android原生播放器
    public final static int NATIVE = 2;   // NDK播放器
    public final static int NATIVE_SOFTWARE = 3;   // NDK软解播放器
}
