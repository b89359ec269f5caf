/*
 * One process-wide instance reads the active network from ConnectivityManager and keeps the last
 * reading in state. init registers a connectivity receiver on the application context. Each
 * broadcast, each checkNetWork call and each listener registration reads the network again and
 * tells the listeners when the state has changed. Until init is given a context, every reading is
 * STATE_NONE.
 */
package com.velreren.video.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 网络状态管理: 从 ConnectivityManager 读取状态, 网络变化时通知监听者
 */
public class NetWorkManager implements INetWorkManager {
    private static final String TAG = "NetWorkManager";
    private static final NetWorkManager instance = new NetWorkManager();

    private final CopyOnWriteArrayList<OnNetStateChangedListener> listeners = new CopyOnWriteArrayList<OnNetStateChangedListener>();
    /**
     * Holds the application context whenever one is available, so the manager does not keep a
     * shorter-lived context alive.
     */
    private Context context;
    /**
     * The last value read; refreshState compares each new reading with it and is the only writer.
     */
    private int state = STATE_NONE;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            refreshState();
        }
    };

    public static NetWorkManager getInstance() {
        return instance;
    }

    /**
     * 传入上下文, 开始监听网络变化
     */
    public synchronized void init(Context ctx) {
        // A null context stays null and is ignored below; a context whose getApplicationContext
        // returns null is used as it is.
        Context app = ctx == null || ctx.getApplicationContext() == null ? ctx : ctx.getApplicationContext();
        // Calling init again with the same application context does nothing, so the receiver is
        // never registered twice on it.
        if (app != null && app != context) {
            if (context != null) {
                try {
                    // Unregistering a receiver that is not registered throws
                    // IllegalArgumentException, which is logged and ignored here.
                    context.unregisterReceiver(receiver);
                } catch (IllegalArgumentException e) {
                    LogUtils.w(TAG, "unregisterReceiver", e);
                }
            }
            context = app;
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            refreshState(); // 新上下文的网络状态与之前不同时，同样告知
        }
    }

    /**
     * 重新读取网络状态，与之前不同时通知监听者
     */
    private void refreshState() {
        int old = state;
        int now = readState();
        state = now;
        LogUtils.d(TAG, "network state " + old + " -> " + now);
        // Listeners hear only real changes; the copy-on-write list lets a listener unregister
        // during this loop without disturbing it.
        if (old != now) {
            for (OnNetStateChangedListener listener : listeners) {
                listener.onStateChanged(old, now);
            }
        }
    }

    private int readState() {
        if (context == null) {
            return STATE_NONE;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return STATE_NONE;
        }
        // Only ethernet counts as wired; for example, a connected mobile network gives STATE_WIFI,
        // which is 1.
        return info.getType() == ConnectivityManager.TYPE_ETHERNET ? STATE_WIRED : STATE_WIFI;
    }

    @Override
    public void checkNetWork(StateCallback callback) {
        refreshState();
        // Reports the freshly read state, and any listeners are told first if it differs from the
        // previous reading.
        callback.getStateResult(state);
    }

    @Override
    public void registerStateChangedListener(OnNetStateChangedListener listener) {
        if (listener == null) {
            return;
        }
        refreshState(); // 变化先告知已有的监听者
        // addIfAbsent makes a repeated registration do nothing, so the first callback fires once
        // per listener, with the current state as both old and new.
        if (listeners.addIfAbsent(listener)) {
            // 注册时告知当前状态
            listener.onStateChanged(state, state);
        }
    }

    @Override
    public void unRegisterStateChangedListener(OnNetStateChangedListener listener) {
        // Removing a listener that was never added, or null, does nothing.
        listeners.remove(listener);
    }
}
