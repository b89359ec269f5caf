/*
 * Builds a form from a Feedback and sends it synchronously through the FeedbackSender singleton on
 * whichever thread runs this task. It then reports the outcome directly to the listener on that
 * same thread.
 */
package com.velreren.report;

import com.velreren.report.listener.IFeedbackResultListener;
import com.velreren.report.upload.FeedbackResult;
import com.velreren.report.upload.feedback.Feedback;
import com.velreren.report.upload.feedback.FeedbackForm;
import com.velreren.report.upload.feedback.FeedbackSender;

class FeedbackTask implements Runnable{

    private Feedback feedback;
    private IFeedbackResultListener listener;

    FeedbackTask(Feedback feedback, IFeedbackResultListener listener){
        this.feedback = feedback;
        this.listener = listener;
    }

    @Override
    public void run() {
        FeedbackForm form = FeedbackSender.getInstance().getForm(feedback);
        FeedbackResult result = FeedbackSender.getInstance().sendFeedbackForm(form);
        if (listener != null) {
            // Only the exact code "A00000" counts as success; any other code is passed to the
            // failure callback.
            if (!result.getCode().equals("A00000")) {
                listener.sendReportFailed(result.getCode());
            } else {
                listener.sendReportSuccess(result.getId(), result.getMessage());
            }
        }
    }
}
