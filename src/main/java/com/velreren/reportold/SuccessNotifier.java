package com.velreren.reportold;

import com.velreren.reportold.listener.IFeedbackResultListener;

class SuccessNotifier implements Runnable
{

    private IFeedbackResultListener listener;
    private String message;
    private String extra;

    SuccessNotifier(IFeedbackResultListener feedbackResultListener, String s, String s1)
    {
        this.listener = feedbackResultListener;
        this.message = s;
        this.extra = s1;
    }

    public void run()
    {
        if (this.listener != null)
            this.listener.sendReportSuccess(this.message, this.extra);
    }
}
