/*
 * Receives the outcome of a tracker log upload that LogRecordSender.uploadLog starts with type 2,
 * and relays it to the listener on the main thread. Each outcome first calls resetState to mark
 * the feedback complete. Only success also goes through cancelUpload to clear pending logcat data.
 */
package com.velreren.reportold;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.velreren.reportold.listener.IFeedbackResultListener;
import com.velreren.reportold.upload.UploadResult;
import com.velreren.reportold.upload.config.UploadOption;
import com.velreren.reportold.upload.tracker.ITrackerCallback;

class TrackerUploadCallback implements ITrackerCallback
{
    private UploadResult result;
    private IFeedbackResultListener listener;
    private LogRecordSender sender;
    private UploadOption uploadOption;

    TrackerUploadCallback(LogRecordSender sender, UploadOption uploadOption, UploadResult uploadResult, IFeedbackResultListener feedbackResultListener)
    {
        this.sender = sender;
        this.uploadOption = uploadOption;
        this.result = uploadResult;
        this.listener = feedbackResultListener;

    }

    public void onSuccess(String id)
    {
        this.sender.resetState();
        Log.v("LogRecord/LogRecordSender", " SUCCESS");
        this.sender.cancelUpload(this.uploadOption);
        // Success reports the id from the upload with the message kept from the earlier tracker
        // form send.
        new Handler(Looper.getMainLooper()).post(new SuccessNotifier(this.listener, id, this.result.getMessage()));
    }

    public void onFail(String message)
    {
        this.sender.resetState();
        Log.v("LogRecord/LogRecordSender", new StringBuilder().append(" Fail and Fail code is ").append(message).toString());
        // A null message is posted as an empty string.
        if (message == null)
            message = "";
        new Handler(Looper.getMainLooper()).post(new FailureNotifier(this.listener, message));
    }
}
