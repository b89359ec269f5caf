/*
 * Callbacks that tell a caller whether sending a report succeeded or failed.
 */
package com.velreren.reportold.listener;

public interface IFeedbackResultListener {
    public void sendReportSuccess(String sessionId, String message);

    public void sendReportFailed(String message);
}
