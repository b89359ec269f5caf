/*
 * Carries an id and a message to an optional listener's sendReportSuccess; the upload callbacks
 * post it to the main looper, and a null listener makes run do nothing.
 */
package com.velreren.reportold;

import com.velreren.reportold.listener.IFeedbackResultListener;

class SuccessNotifier implements Runnable
{

    private IFeedbackResultListener listener;
    private String sessionId;
    private String message;

    SuccessNotifier(IFeedbackResultListener feedbackResultListener, String sessionId, String message)
    {
        this.listener = feedbackResultListener;
        this.sessionId = sessionId;
        this.message = message;
    }

    public void run()
    {
        if (this.listener != null)
            this.listener.sendReportSuccess(this.sessionId, this.message);
    }
}
