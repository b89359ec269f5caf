/*
 * Reports LogcatClient connect and disconnect events, including the disconnect error code, to
 * Android's verbose log under one fixed tag.
 */
package com.velreren.reportold.log.logcat.messenger;

import android.util.Log;

class LoggingListener implements LogcatClient.Listener {
    @Override
    public void onDisconnected(int error) {
        Log.v(TAG, "onDisconnected code = " + error);
    }

    @Override
    public void onConnected() {
        Log.v(TAG, "onConnected");
    }

    private final static String TAG = "LogRecord/LogcatClient";
}
