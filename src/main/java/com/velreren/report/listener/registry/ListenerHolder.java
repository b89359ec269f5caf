/*
 * Process-wide holder for one ILogRecordListener, reached through a static instance created when
 * the class loads. Setting a listener replaces the previous one, and after clearListener
 * getListener returns null.
 */
package com.velreren.report.listener.registry;

import com.velreren.report.listener.ILogRecordListener;

public class ListenerHolder {

    private ILogRecordListener listener;

    private static ListenerHolder INSTANCE = new ListenerHolder();

    public static ListenerHolder getInstance() {
        return INSTANCE;
    }

    public void setListener(ILogRecordListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    public ILogRecordListener getListener() {
        return listener;
    }
}
