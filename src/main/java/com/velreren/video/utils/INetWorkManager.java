/*
 * Contract for querying and watching network state: checkNetWork answers through a callback, and
 * listeners get the old and new state codes.
 */
package com.velreren.video.utils;

/**
 * 网络状态: 0 无网络, 1 无线(及其它非有线网络), 2 有线
 */
public interface INetWorkManager {
    int STATE_NONE = 0;
    int STATE_WIFI = 1;
    int STATE_WIRED = 2;

    interface StateCallback {
        void getStateResult(int state);
    }

    interface OnNetStateChangedListener {
        void onStateChanged(int oldState, int newState);
    }

    void checkNetWork(StateCallback callback);

    void registerStateChangedListener(OnNetStateChangedListener listener);

    void unRegisterStateChangedListener(OnNetStateChangedListener listener);
}
