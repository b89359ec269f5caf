/*
 * Process-wide holder for a single ILogRecordListener, so code with no reference to the listener
 * can still reach it.
 */
package com.velreren.reportold.listener.holder;

import com.velreren.reportold.listener.ILogRecordListener;

/**
 * 保存全局的日志记录回调，使用前需判断是否为空
 */
public class LogRecordListenerHolder {


    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static LogRecordListenerHolder sInstance = new LogRecordListenerHolder();

    private ILogRecordListener listener;

    public static LogRecordListenerHolder getInstance() {
        return sInstance;
    }


    public void setListener(ILogRecordListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    /**
     * Returns null before setListener is called or after clearListener, so callers must check.
     */
    public ILogRecordListener getListener() {
        return listener;
    }


}
