package com.velreren.sdk.player;

public enum VideoRatio {
    ORIGINAL, // 使用原始视频大小
    STRETCH_TO_FIT, // 拉伸到填满画布
    FIXED_16_9, // 使用16:9比例大小
    FIXED_4_3, // 使用4:3比例大小
}
