package com.velreren.reportold;

import com.velreren.reportold.listener.IFeedbackResultListener;

class FailureNotifier implements Runnable
{

     private IFeedbackResultListener listener;
    private String s;

    FailureNotifier(IFeedbackResultListener feedbackResultListener, String extra)
    {
        this.listener = feedbackResultListener;
        this.s = extra;
    }

    public void run()
    {
        if (this.listener != null)
            this.listener.sendReportFailed(this.s);
    }
}
