/*
 * Builds a video overlay for a surface view inside a given parent view.
 */
package com.velreren.sdk.player;

import android.content.Context;
import android.view.ViewParent;

public interface IVideoOverlayFactory {
    IVideoOverlay createVideoOverlay(Context context, ViewParent parent, VideoSurfaceView surfaceView);
}
