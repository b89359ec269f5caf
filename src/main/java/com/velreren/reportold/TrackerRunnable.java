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
        TrackerForm lTrackerForm = TrackerSender.getInstance().getForm(this.tracker);
        UploadResult lUploadResult = TrackerSender.getInstance().sendTrackerForm(lTrackerForm);
        if (this.listener != null)
        {
            if (!(lUploadResult.getCode().equals("A00000")))
            {
                this.listener.sendReportFailed(lUploadResult.getCode());
                return;
            }
            this.listener.sendReportSuccess(lUploadResult.getId(), lUploadResult.getMessage());
        }
    }
}
