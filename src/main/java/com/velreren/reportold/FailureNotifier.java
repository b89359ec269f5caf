/*
 * Carries a failure string to an optional listener; the upload callbacks post it to the main
 * looper so sendReportFailed runs on that thread.
 */
package com.velreren.reportold;

import com.velreren.reportold.listener.IFeedbackResultListener;

class FailureNotifier implements Runnable
{

     private IFeedbackResultListener listener;
    private String message;

    FailureNotifier(IFeedbackResultListener feedbackResultListener, String message)
    {
        this.listener = feedbackResultListener;
        this.message = message;
    }

    public void run()
    {
        if (this.listener != null)
            this.listener.sendReportFailed(this.message);
    }
}
