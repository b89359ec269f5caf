/*
 * Subclasses SurfaceView with only a Context constructor, so layout XML cannot inflate it.
 */
package com.velreren.sdk.player;

import android.content.Context;
import android.view.SurfaceView;

/**
 * 视频画面所在的 SurfaceView
 */
public class VideoSurfaceView extends SurfaceView {
    public VideoSurfaceView(Context context) {
        super(context);
    }
}
