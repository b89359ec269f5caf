/*
 * Runs the short feedback path on the sender's single worker thread: it builds a form from the
 * Feedback, sends it, and reports the outcome to the listener on that same worker thread. No log
 * attachment is uploaded on this path.
 */
package com.velreren.reportold;

import com.velreren.reportold.listener.IFeedbackResultListener;
import com.velreren.reportold.upload.UploadResult;
import com.velreren.report.upload.feedback.Feedback;
import com.velreren.reportold.upload.feedback.FeedbackForm;
import com.velreren.reportold.upload.feedback.FeedbackSender;

class FeedbackRunnable implements Runnable
{
    private IFeedbackResultListener listener;
    private Feedback feedback;

    FeedbackRunnable(Feedback feedback, IFeedbackResultListener listener)
    {
        this.feedback = feedback;
        this.listener = listener;
    }

    public void run()
    {
        FeedbackForm feedbackForm = FeedbackSender.getInstance().getForm(this.feedback);
        UploadResult result = FeedbackSender.getInstance().sendFeedbackForm(feedbackForm);
        
        if (this.listener != null)
        {
            // Only the code A00000 counts as success; any other code is passed to sendReportFailed
            // as the failure message.
            if (!result.getCode().equals("A00000"))
            {
                this.listener.sendReportFailed(result.getCode());
                return;
            }
            this.listener.sendReportSuccess(result.getId(), result.getMessage());
        }
    }
}
