/*
 * Handles the outcome of a tracker upload. In both cases it clears the LogUploader's state, then
 * forwards the result through notifiers posted to the main looper, so listener callbacks run on
 * the main thread.
 */
package com.velreren.report;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.velreren.report.listener.IFeedbackResultListener;
import com.velreren.report.upload.FeedbackResult;
import com.velreren.report.upload.config.UploadOption;
import com.velreren.report.upload.tracker.ITrackerCallback;

class TrackerCallback implements ITrackerCallback{
    private LogUploader uploader;
    private UploadOption uploadOption;
    private FeedbackResult result;
    private IFeedbackResultListener listener;

    TrackerCallback (LogUploader uploader, UploadOption uploadOption, FeedbackResult result, IFeedbackResultListener listener) {
        this.uploader = uploader;
        this.uploadOption = uploadOption;
        this.result = result;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String id) {
        uploader.resetState();
        Log.v("LogRecord/LogRecordSender", " SUCCESS");
        // Local logs are uploaded only after a successful tracker send. The success notice pairs
        // the returned id with the message of the result given at construction.
        uploader.uploadLocalLogs(uploadOption);
        new Handler(Looper.getMainLooper()).post(new SuccessNotifier(listener, id, result.getMessage()));
    }

    @Override
    public void onFail(String code) {
        uploader.resetState();
        Log.v("LogRecord/LogRecordSender", " Fail and Fail code is " + code);
        // A null code becomes "" so the listener never receives null.
        new Handler(Looper.getMainLooper()).post(new FailureNotifier(listener, code==null? "" : code));
    }
}
