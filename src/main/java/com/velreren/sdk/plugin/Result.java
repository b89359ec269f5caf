/*
 * Pairs a loaded feature object with a message; PluginManager returns null data with a reason on
 * failure, and the created object with an empty message on success.
 */
package com.velreren.sdk.plugin;

/**
 * loadFeature 的结果：data 为插件功能对象，失败时为 null，msg 为原因
 */
public class Result {

    private final Object mData;
    private final String mMessage;

    public Result(Object data, String message) {
        mData = data;
        mMessage = message;
    }

    public Object getData() {
        return mData;
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    public String toString() {
        return "Result(data=" + mData + ", msg=" + mMessage + ")";
    }
}
