/*
 * Callback receiving a report send's outcome: a key and content, or an error message.
 */
package com.velreren.report.listener;

public interface IFeedbackResultListener {
    void sendReportSuccess(String key, String content);

    void sendReportFailed(String errorMsg);
}
