/*
 * Runnable that passes a stored message and detail text to a listener's success callback;
 * TrackerCallback uses it to carry an upload id to the main thread.
 */
package com.velreren.report;

import com.velreren.report.listener.IFeedbackResultListener;

class SuccessNotifier implements Runnable {
    private IFeedbackResultListener listener;
    private String message;
    private String detail;

    SuccessNotifier(IFeedbackResultListener listener, String message, String detail) {
        this.listener = listener;
        this.message = message;
        this.detail = detail;
    }

    @Override
    public void run() {
        // A null listener makes run a no-op.
        if (listener != null) {
            listener.sendReportSuccess(message, detail);
        }
    }
}
