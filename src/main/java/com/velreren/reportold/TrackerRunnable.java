/*
 * Runs the short tracker path on the sender's worker thread: it builds a form from the Tracker,
 * sends it through TrackerSender, and reports the outcome to the listener on that worker thread.
 * No log attachment is uploaded on this path.
 */
package com.velreren.reportold;

import com.velreren.reportold.listener.IFeedbackResultListener;
import com.velreren.reportold.upload.UploadResult;
import com.velreren.reportold.upload.tracker.Tracker;
import com.velreren.reportold.upload.tracker.TrackerForm;
import com.velreren.reportold.upload.tracker.TrackerSender;

class TrackerRunnable implements Runnable
{
    private Tracker tracker;
    private IFeedbackResultListener listener;

    TrackerRunnable(Tracker tracker, IFeedbackResultListener listener)
    {
        this.tracker = tracker;
        this.listener = listener;
    }

    public void run()
    {
        TrackerForm trackerForm = TrackerSender.getInstance().getForm(this.tracker);
        UploadResult uploadResult = TrackerSender.getInstance().sendTrackerForm(trackerForm);
        if (this.listener != null)
        {
            // A00000 is the only code taken as success: success passes the result id and message,
            // and failure passes the code itself.
            if (!(uploadResult.getCode().equals("A00000")))
            {
                this.listener.sendReportFailed(uploadResult.getCode());
                return;
            }
            this.listener.sendReportSuccess(uploadResult.getId(), uploadResult.getMessage());
        }
    }
}
