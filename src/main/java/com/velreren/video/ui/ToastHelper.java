/*
 * Shows a Toast with the given text and duration; it needs a thread with a Looper, normally the
 * main thread.
 */
package com.velreren.video.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * 应用的提示: DownloadErrorTips 通过反射调用
 */
public class ToastHelper {

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
