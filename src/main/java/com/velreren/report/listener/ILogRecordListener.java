/*
 * Callbacks for log recording events: start and stop, gathering results, service creation and
 * timeout, incomplete feedback, and a full disk.
 */
package com.velreren.report.listener;

public interface ILogRecordListener {

    void onStartRecordShow();
    void onStopRecord();

    void gatherRecordSuccess();
    void gatherRecordFail(String errorMsg);

    void logServiceOnCreate();

    /**
     * 上传反馈，但是没有收到日志反馈完成的返回
     */
    void feedbackIsNotComplete();

    /**
     * 日志服务超时，即日志服务被关闭了
     */
    void logServiceTimeout();

    void noMemoryInDisk();
}
