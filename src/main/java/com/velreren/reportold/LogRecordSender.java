/*
 * Queues feedback and tracker uploads on a single background thread and, after a form send returns
 * code A00000, builds a gzip log payload for a second upload. The full paths write a header string
 * and the chosen log sources, or a file, into a GZIPOutputStream over the outputBuffer field.
 * uploadLog then hands both streams to FeedbackSender or TrackerSender with a callback that later
 * calls resetState and cancelUpload on this instance. A second process in multi-process mode only
 * stores the feedback arguments, which retrySend later reads back to run the same steps.
 */
package com.velreren.reportold;

import android.util.Log;

import com.velreren.reportold.file.FileHelper;
import com.velreren.reportold.listener.IFeedbackResultListener;
import com.velreren.reportold.log.LogManager;
import com.velreren.reportold.log.logcat.messenger.LogcatClient;
import com.velreren.reportold.log.logcat.helper.ServiceHelper;
import com.velreren.reportold.upload.UploadResult;
import com.velreren.reportold.upload.config.TrackerConfig;
import com.velreren.reportold.upload.config.UploadExtraInfo;
import com.velreren.reportold.upload.config.UploadOption;
import com.velreren.report.upload.feedback.Feedback;
import com.velreren.reportold.upload.feedback.FeedbackForm;
import com.velreren.reportold.upload.feedback.FeedbackSender;
import com.velreren.reportold.upload.tracker.Tracker;
import com.velreren.reportold.upload.tracker.TrackerForm;
import com.velreren.reportold.upload.tracker.TrackerSender;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

public class LogRecordSender
{
    /**
     * Created at class load, and getInstance returns this object.
     */
    private static LogRecordSender instance = new LogRecordSender();
    /**
     * This field and the next three are written only by setUploadParams and read by retrySend, so
     * retrySend uses whatever the last stored call left there.
     */
    private UploadOption uploadOption;
    private UploadExtraInfo uploadInfo;
    private Feedback feedback;
    /**
     * Each full upload assigns a new buffer here and wraps a GZIPOutputStream around it; uploadLog
     * receives both the gzip stream and this raw buffer.
     */
    private ByteArrayOutputStream outputBuffer;
    private IFeedbackResultListener listener;
    /**
     * There is one thread, so queued sends run in submission order and never two at once;
     * TrackerThreadFactory creates that thread.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(1, new TrackerThreadFactory());

    public static LogRecordSender getInstance()
    {
        if (instance == null)
            instance = new LogRecordSender();
        return instance;
    }

    public void sendFeedback(final UploadExtraInfo uploadExtraInfo, final UploadOption option, final Feedback feedback, final IFeedbackResultListener listener)
    {
        if (this.executor != null)
           this.executor.execute(new Runnable()
            {
                public void run()
                {

                    // A second process in multi-process mode stops here after flushing messenger
                    // logs, without sending any form, and the listener is not called on this path.
                    if (LogManager.getInstance().isSecondProcess() && LogManager.getInstance().isMultiProcess())
                    {
                        // keep the parameters; the upload is started later through retrySend()
                        LogRecordSender.this.setUploadParams(uploadExtraInfo, option, feedback, listener);
                        LogManager.getInstance().flushMessengerLogs();
                        return;
                    }
                    // Pending logcat data is flushed first, ahead of the form send and of
                    // writeLogcatLog further down.
                    LogManager.getInstance().flushLogcatQueue();

                    FeedbackForm feedbackForm = FeedbackSender.getInstance().getForm(feedback);
                    UploadResult uploadResult = FeedbackSender.getInstance().sendFeedbackForm(feedbackForm);
                    // A code other than A00000 stops here only when there is a listener; with a
                    // null listener the log upload goes ahead using that result's id.
                    if (!uploadResult.getCode().equals("A00000") && listener != null)
                    {
                        listener.sendReportFailed(uploadResult.getCode());
                        return;
                    }
                    Log.v("LogRecord/LogRecordSender", "updateFeedbackContent");
                    try
                    {
                        // A null or empty CDN info on the passed object is filled from
                        // FeedbackSender before its toString is used for the header. This changes
                        // the caller's UploadExtraInfo.
                        if ("".equals(uploadExtraInfo.getCDNInfo()) || uploadExtraInfo.getCDNInfo() == null)
                        {
                            uploadExtraInfo.setCDNInfo(FeedbackSender.getInstance().getCDNInfo());
                        }
                        StringBuilder sb = new StringBuilder();
                        LogRecordSender.this.outputBuffer = new ByteArrayOutputStream();
                        GZIPOutputStream output = new GZIPOutputStream(LogRecordSender.this.outputBuffer);
                        // The header is the upload id, the literal speed_test and the extra-info
                        // text, joined by the &=fb=& separator; for example, id 42 gives
                        // 42&=fb=&speed_test&=fb=&<extra info>.
                        sb.append(uploadResult.getId()).append("&=fb=&").append("speed_test").append("&=fb=&")
                                .append(uploadExtraInfo.toString());

                        FileHelper.writeString(sb.toString(), output);

                        // Log sources follow the header in a fixed order, each only when its
                        // UploadOption flag is set: the buffer source first, then logcat, then
                        // trace.
                        if (option.isUploadIqiyiBuffer())
                        {
                            Log.i("LogRecord/LogRecordSender", "writeIqiyiLogToOutputStream ");
                            LogManager.getInstance().writeIqiyiLog(output);
                        }
                        if (option.isUploadLogcat())
                        {
                            Log.i("LogRecord/LogRecordSender", "writeLogcatToOutputStream ");
                            LogManager.getInstance().writeLogcatLog(output);
                        }
                        if (option.isUploadTrace())
                        {
                            Log.i("LogRecord/LogRecordSender", "writeTraceFileToOutputStream ");
                            LogManager.getInstance().writeTrace(output);
                        }
                        // The log directory is cleared after the sources are written and before
                        // the upload starts.
                        FileHelper.clearLogDir(LogManager.getInstance().getContext());
                        // Type 1 routes the payload to FeedbackSender; the gzip stream is handed
                        // on without finish or close being called here.
                        LogRecordSender.this.uploadLog(uploadResult, listener, option, output, LogRecordSender.this.outputBuffer, 1);
                    }
                    catch (Exception e)
                    {
                        // Any exception while building or handing off the payload, including one
                        // from a null argument, is only printed, and the listener gets no call
                        // from this path.
                        e.printStackTrace();
                    }
                }
            });
    }

    /**
     * Stores the arguments for retrySend; each call overwrites the previous set, so only the
     * latest request is kept.
     */
    public void setUploadParams(UploadExtraInfo uploadExtraInfo, UploadOption option, Feedback feedback, IFeedbackResultListener listener)
    {
        this.uploadInfo = uploadExtraInfo;
        this.uploadOption = option;
        this.feedback = feedback;
        this.listener = listener;
    }

    /**
     * Repeats the full feedback path from the stored fields, but skips the multi-process check and
     * the logcat flush, so the upload runs in the current process. setUploadParams must have
     * stored the fields first.
     */
    public void retrySend()
    {
        if (this.executor != null)
        {
            this.executor.execute(new Runnable()
            {
                public void run()
                {
                    UploadExtraInfo uploadExtraInfo = uploadInfo;
                    UploadOption option = uploadOption;
                    // The local names shadow the fields, so the feedback and listener fields are
                    // read through the qualified reference.
                    Feedback feedback = LogRecordSender.this.feedback;
                    IFeedbackResultListener listener = LogRecordSender.this.listener;
                    FeedbackForm feedbackForm = FeedbackSender.getInstance().getForm(feedback);
                    UploadResult uploadResult = FeedbackSender.getInstance().sendFeedbackForm(feedbackForm);
                    if (!uploadResult.getCode().equals("A00000") && listener != null)
                    {
                        listener.sendReportFailed(uploadResult.getCode());
                        return;
                    }
                    Log.v("LogRecord/LogRecordSender", "updateFeedbackContent");
                    try
                    {
                        if ("".equals(uploadExtraInfo.getCDNInfo()) || uploadExtraInfo.getCDNInfo() == null)
                        {
                            uploadExtraInfo.setCDNInfo(FeedbackSender.getInstance().getCDNInfo());
                        }
                        StringBuilder sb = new StringBuilder();
                        LogRecordSender.this.outputBuffer = new ByteArrayOutputStream();
                        GZIPOutputStream output = new GZIPOutputStream(LogRecordSender.this.outputBuffer);
                        sb.append(uploadResult.getId()).append("&=fb=&").append("speed_test").append("&=fb=&").append(uploadExtraInfo.toString());
                        FileHelper.writeString(sb.toString(), output);
                        if (option.isUploadIqiyiBuffer())
                        {
                            Log.i("LogRecord/LogRecordSender", "writeIqiyiLogToOutputStream ");
                            LogManager.getInstance().writeIqiyiLog(output);
                        }
                        if (option.isUploadLogcat())
                        {
                            Log.i("LogRecord/LogRecordSender", "writeLogcatToOutputStream ");
                            LogManager.getInstance().writeLogcatLog(output);
                        }
                        if (option.isUploadTrace())
                        {
                            Log.i("LogRecord/LogRecordSender", "writeTraceFileToOutputStream ");
                            LogManager.getInstance().writeTrace(output);
                        }
                        FileHelper.clearLogDir(LogManager.getInstance().getContext());
                        LogRecordSender.this.uploadLog(uploadResult, listener, option, output, LogRecordSender.this.outputBuffer, 1);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Form-only feedback send: FeedbackRunnable sends the form and reports the result without any
     * log upload.
     */
    public void sendFeedback(final Feedback feedback, final IFeedbackResultListener listener)
    {
        if (this.executor != null)
            this.executor.execute(new FeedbackRunnable(feedback, listener));
    }

    /**
     * Tracker counterpart of the full feedback path. It has no CDN fill and no log directory
     * clear, and its header uses the &=naja=& separator.
     */
    public void sendTracker(final UploadExtraInfo uploadExtraInfo, final UploadOption option, final Tracker tracker, final IFeedbackResultListener listener)
    {
        if (this.executor != null)
        {
            this.executor.execute(new Runnable()
            {
                public void run()
                {
                    TrackerForm trackerForm = TrackerSender.getInstance().getForm(tracker);
                    UploadResult uploadResult = TrackerSender.getInstance().sendTrackerForm(trackerForm);
                    if ((!uploadResult.getCode().equals("A00000")) && (listener != null))
                    {
                        listener.sendReportFailed(uploadResult.getCode());
                        return;
                    }
                    try
                    {
                        StringBuilder sb = new StringBuilder();
                        LogRecordSender.this.outputBuffer = new ByteArrayOutputStream();
                        GZIPOutputStream output = new GZIPOutputStream(LogRecordSender.this.outputBuffer);
                        // The header is TrackerConfig._BIZTYPE, the upload id, the literal
                        // log_content and the extra-info text, joined by &=naja=&; for id 7 that
                        // is <bizType>&=naja=&7&=naja=&log_content&=naja=&<extra info>.
                        sb.append(TrackerConfig._BIZTYPE).append("&=naja=&")
                                .append(uploadResult.getId()).append("&=naja=&")
                                .append("log_content").append("&=naja=&")
                                .append(uploadExtraInfo.toString());

                        FileHelper.writeString(sb.toString(), output);
                        if (option.isUploadIqiyiBuffer())
                            LogManager.getInstance().writeIqiyiLog(output);
                        if (option.isUploadLogcat())
                            LogManager.getInstance().writeLogcatLog(output);
                        if (option.isUploadTrace())
                            LogManager.getInstance().writeTrace(output);
                        // Type 2 routes the payload to TrackerSender with a TrackerUploadCallback.
                        LogRecordSender.this.uploadLog(uploadResult, listener, option, output, LogRecordSender.this.outputBuffer, 2);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void sendTracker(final Tracker tracker, final IFeedbackResultListener listener)
    {
        if (this.executor != null)
        {
            this.executor.execute(new TrackerRunnable(tracker, listener));
        }
    }

    /**
     * Works like the full tracker path, but the body after the header is the given file's bytes
     * instead of LogManager's log sources; the UploadOption is only passed on to the callback.
     */
    public void sendTrackerWithFile(final Tracker tracker, final File file, final UploadExtraInfo uploadExtraInfo, final UploadOption option, final IFeedbackResultListener listener)
    {
        if (this.executor != null)
            this.executor.execute(new Runnable()
            {
                public void run()
                {
                    TrackerForm trackerForm = TrackerSender.getInstance().getForm(tracker);
                    UploadResult uploadResult = TrackerSender.getInstance().sendTrackerForm(trackerForm);
                    if ((!uploadResult.getCode().equals("A00000")) && (listener != null))
                    {
                        listener.sendReportFailed(uploadResult.getCode());
                        return;
                    }
                    try
                    {
                        StringBuilder sb = new StringBuilder();
                        LogRecordSender.this.outputBuffer = new ByteArrayOutputStream();
                        GZIPOutputStream output = new GZIPOutputStream(LogRecordSender.this.outputBuffer);
                        sb.append(TrackerConfig._BIZTYPE).append("&=naja=&")
                                .append(uploadResult.getId()).append("&=naja=&")
                                .append("log_content").append("&=naja=&");
                        FileHelper.writeString(sb.toString(), output);
                        // The extra-info text is written on its own after the header, which
                        // already ends with the separator.
                        FileHelper.writeString(uploadExtraInfo.toString(), output);
                        // The file is copied straight into the gzip stream; a missing file makes
                        // FileInputStream throw, which ends in the catch below.
                        FileHelper.copyStream(new FileInputStream(file), output);
                        LogRecordSender.this.uploadLog(uploadResult, listener, option, output, LogRecordSender.this.outputBuffer, 2);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

    }

    /**
     * Called by both upload callbacks on success. Nothing is cleared while the service that
     * ServiceHelper checks is running; otherwise a second process in multi-process mode clears the
     * LogcatClient queue, and any other process clears LogManager's queue.
     */
    public void cancelUpload(UploadOption option)
    {
        if (ServiceHelper.isServiceRunning(LogManager.getInstance().getContext()))
            return;

        if (LogManager.getInstance().isSecondProcess() && LogManager.getInstance().isMultiProcess())
        {
            LogcatClient.getInstance().clearQueue();
            return;
        }
        LogManager.getInstance().clearLogcatQueue();
    }


    // type 2 uploads through the tracker sender, type 1 through the feedback sender
    private void uploadLog(UploadResult uploadResult, IFeedbackResultListener listener, UploadOption uploadOption,
                           OutputStream gzipStream, OutputStream output, int type)
    {
        Log.v("LogRecord/LogcatRecordingService", "Has go into uploadlog");
        // A type other than 1 or 2 does nothing, so no callback is created and the listener gets
        // no result.
        if (type == 2)
        {
            TrackerSender.getInstance().update(gzipStream, output, new TrackerUploadCallback(this, uploadOption, uploadResult, listener));
            return;
        } else if (type == 1)
        {
            FeedbackSender.getInstance().update(gzipStream, output, new FeedbackUploadCallback(this, uploadOption, uploadResult, listener));
        }
    }

    /**
     * Called on each upload callback outcome; it sets the same LogManager feedback-complete flag
     * that cancelSendReport sets.
     */
    public void resetState()
    {
        Log.v("LogRecord/LogRecordSender", "resetValue");
        LogManager.getInstance().setFeedbackComplete(true);
    }


}
