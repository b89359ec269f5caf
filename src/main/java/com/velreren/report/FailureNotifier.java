/*
 * Runnable that delivers a stored failure message to a listener's failure callback when run;
 * TrackerCallback posts it to the main thread.
 */
package com.velreren.report;

import com.velreren.report.listener.IFeedbackResultListener;

class FailureNotifier implements Runnable {
    private IFeedbackResultListener listener;
    private String message;

    FailureNotifier(IFeedbackResultListener listener, String message) {
        this.listener= listener;
        this.message = message;
    }

    @Override
    public void run() {
        // A null listener makes run a no-op.
        if (listener != null) {
            listener.sendReportFailed(message);
        }
    }
}
