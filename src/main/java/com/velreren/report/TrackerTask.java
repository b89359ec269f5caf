/*
 * Same flow as FeedbackTask, but for a Tracker: builds a TrackerForm, sends it synchronously
 * through the TrackerSender singleton, and calls the listener directly on the running thread.
 */
package com.velreren.report;

import com.velreren.report.listener.IFeedbackResultListener;
import com.velreren.report.upload.FeedbackResult;
import com.velreren.report.upload.tracker.Tracker;
import com.velreren.report.upload.tracker.TrackerForm;
import com.velreren.report.upload.tracker.TrackerSender;

class TrackerTask implements Runnable {

    private Tracker tracker;
    private IFeedbackResultListener listener;

    TrackerTask(Tracker tracker, IFeedbackResultListener listener){
        this.tracker = tracker;
        this.listener = listener;
    }

    @Override
    public void run() {
        TrackerForm form = TrackerSender.getInstance().getForm(tracker);
        FeedbackResult result = TrackerSender.getInstance().sendTrackerForm(form);
        if (listener != null) {
            // Any code other than "A00000" is reported as a failure with that code; a null
            // listener skips reporting, but the send still happens.
            if (!result.getCode().equals("A00000")) {
                listener.sendReportFailed(result.getCode());
            } else {
                listener.sendReportSuccess(result.getId(), result.getMessage());
            }
        }
    }
}
