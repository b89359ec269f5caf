/*
 * Receives the result of a feedback log upload that LogRecordSender.uploadLog starts with type 1,
 * and forwards it to the listener on the main thread. Both outcomes first mark the feedback
 * complete through resetState. Only success also goes through cancelUpload to clear pending logcat
 * data.
 */
package com.velreren.reportold;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.velreren.reportold.listener.IFeedbackResultListener;
import com.velreren.reportold.upload.UploadResult;
import com.velreren.reportold.upload.config.UploadOption;
import com.velreren.reportold.upload.feedback.IFeedbackCallback;

class FeedbackUploadCallback implements IFeedbackCallback
{
    private UploadResult result;
    private IFeedbackResultListener listener;
    private LogRecordSender sender;
    private UploadOption uploadOption;

   FeedbackUploadCallback(LogRecordSender sender, UploadOption uploadOption, UploadResult uploadResult, IFeedbackResultListener feedbackResultListener)
    {
        this.sender = sender;
        this.uploadOption = uploadOption;
        this.result = uploadResult;
        this.listener = feedbackResultListener;

    }

    public void onSuccess(String fbId)
    {
        this.sender.resetState();
        Log.v("LogRecord/LogRecordSender", " SUCCESS");
        this.sender.cancelUpload(uploadOption);
        // The listener gets the id from the upload together with the message kept from the earlier
        // form send, posted to the main looper.
        new Handler(Looper.getMainLooper()).post(new SuccessNotifier(this.listener, fbId, this.result.getMessage()));
    }

    public void onFail(String code)
    {
        this.sender.resetState();
        Log.v("LogRecord/LogRecordSender", new StringBuilder().append(" Fail and Fail code is ").append(code).toString());
        // A null code is posted as an empty string.
        if (code == null)
            code = "";
        new Handler(Looper.getMainLooper()).post(new FailureNotifier(this.listener, code));
    }
}
