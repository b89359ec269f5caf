/*
 * Sends user feedback and tracker reports, then packs a text header and selected log sources into
 * one gzip buffer and hands it to the matching sender for a second upload. Every public entry
 * point queues its work on one shared worker thread, so tasks run one at a time in submission
 * order; that is what lets them share the byteStream field and the saved retry parameters. The
 * first form send must return the literal success code before any packing happens, and its id
 * starts the header. sendPackedForm picks FeedbackCallback or TrackerCallback, which report back
 * to the listener.
 */
package com.velreren.report;

import android.util.Log;

import com.velreren.report.file.FileHelper;
import com.velreren.report.listener.IFeedbackResultListener;
import com.velreren.report.log.LogManager;
import com.velreren.report.log.logcat.helper.ServiceHelper;
import com.velreren.report.log.logcat.messenger.LogcatClient;
import com.velreren.report.upload.FeedbackResult;
import com.velreren.report.upload.config.TrackerConfig;
import com.velreren.report.upload.config.UploadExtraInfo;
import com.velreren.report.upload.config.UploadOption;
import com.velreren.report.upload.feedback.Feedback;
import com.velreren.report.upload.feedback.FeedbackForm;
import com.velreren.report.upload.feedback.FeedbackSender;
import com.velreren.report.upload.tracker.Tracker;
import com.velreren.report.upload.tracker.TrackerForm;
import com.velreren.report.upload.tracker.TrackerSender;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

public class LogUploader {

    /**
     * Created eagerly when the class loads, so getInstance normally returns this object.
     */
    private static LogUploader instance = new LogUploader();

    /**
     * There is only one worker thread, so queued uploads never overlap and a long packing step
     * delays every later task.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(1, new TrackerThreadFactory());

    public static LogUploader getInstance() {
        if (instance == null) {
            instance = new LogUploader();
        }
        return instance;
    }

    /**
     * Buffer behind the current gzip stream; it is replaced at the start of each packing step and
     * handed to the sender through sendPackedForm.
     */
    private ByteArrayOutputStream byteStream;
    /**
     * This field and the next three are written only by saveUploadParams and read by
     * retryPendingUpload; they stay null until saveUploadParams has run.
     */
    private UploadExtraInfo extraInfo;

    private UploadOption uploadOption;

    private Feedback feedback;

    private IFeedbackResultListener resultListener;


    /**
     * Sends the feedback form and, on success, packs the header plus the enabled logs for the
     * feedback sender. A failed first send goes straight to listener.sendReportFailed, while
     * packing errors go through FeedbackCallback.onFail.
     */
    public void uploadFeedback(final UploadExtraInfo extraInfo, final UploadOption uploadOption, final Feedback feedback,
                               final IFeedbackResultListener listener) {
        if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    LogManager logManager = LogManager.getInstance();
                    // In the secondary process of a multi-process setup nothing is sent here: the
                    // arguments are kept for retryPendingUpload and the logcat messenger is
                    // flushed instead.
                    if(logManager.isSecondProcess() && logManager.isMultiProcess()) {
                        // keep the parameters for a later retry
                        saveUploadParams(extraInfo, uploadOption, feedback, listener);
                        LogManager.getInstance().flushLogcatMessenger();
                    } else {
                        // Logcat capture is paused before the form is sent; retryPendingUpload
                        // does not repeat this step.
                        LogManager.getInstance().pauseLogcat();
                        FeedbackForm form = FeedbackSender.getInstance().getForm(feedback);
                        FeedbackResult result = FeedbackSender.getInstance().sendFeedbackForm(form);
                        // Any code other than this exact string counts as failure. The listener
                        // gets the code and neither callback runs, so resetState is not called on
                        // this path.
                        if (!result.getCode().equals("A00000")) {
                            if (listener != null) {
                                listener.sendReportFailed(result.getCode());
                            }
                        } else {
                            Log.v("LogRecord/LogRecordSender", "updateFeedbackContent");
                            try {
                                // Missing or empty CDN info is filled in from the feedback sender
                                // before extraInfo is serialized into the header.
                                if (extraInfo.getCDNInfo() == null || extraInfo.getCDNInfo().isEmpty()) {
                                    extraInfo.setCDNInfo(FeedbackSender.getInstance().getCDNInfo());
                                }
                                StringBuilder bufstr = new StringBuilder();
                                byteStream = new ByteArrayOutputStream();
                                GZIPOutputStream gzos = new GZIPOutputStream(byteStream);
                                // Header layout: with id 42 this gives 42&=fb=&speed_test&=fb=&
                                // followed directly by extraInfo.toString(), with no separator
                                // between them.
                                bufstr.append(result.getId()).append("&=fb=&speed_test&=fb=&");
                                bufstr.append(extraInfo.toString());

                                // The header goes first, then each enabled source in a fixed order
                                // (buffer log, logcat, trace), all into the same gzip stream.
                                FileHelper.writeString(bufstr.toString(), gzos);

                                if (uploadOption.isUploadIqiyiBuffer()) {
                                    Log.i("LogRecord/LogRecordSender", "writeIqiyiLogToOutputStream ");
                                    LogManager.getInstance().writeIqiyiLog(gzos);
                                }

                                if (uploadOption.isUploadLogcat()) {
                                    Log.i("LogRecord/LogRecordSender", "writeLogcatToOutputStream ");
                                    LogManager.getInstance().writeLogcatLog(gzos);
                                }

                                if (uploadOption.isUploadTrace()) {
                                    Log.i("LogRecord/LogRecordSender", "writeTraceFileToOutputStream ");
                                    LogManager.getInstance().writeTraceLog(gzos);
                                }

                                // The log directory is cleared once its contents are in the
                                // archive and before the upload, so it is emptied even if the
                                // later send fails.
                                FileHelper.clearLogDir(LogManager.getInstance().getContext());
                                // Mode 1 selects the feedback sender and FeedbackCallback.
                                sendPackedForm(result, listener, uploadOption, gzos, byteStream, 1);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // The exception's string becomes the fail code, so the listener
                                // sees the same reset and main-thread delivery as for a failed
                                // upload.
                                new FeedbackCallback(LogUploader.this, uploadOption, result, listener).onFail(String.valueOf(e));
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Stores the arguments for a deferred upload; a second call before retryPendingUpload
     * overwrites the first.
     */
    public void saveUploadParams(final UploadExtraInfo extraInfo, final UploadOption uploadOption, final Feedback feedback,
                               final IFeedbackResultListener listener) {
        this.extraInfo = extraInfo;
        this.uploadOption= uploadOption;
        this.feedback = feedback;
        this.resultListener = listener;
    }

    /**
     * Repeats the uploadFeedback success path using the saved fields, without the multi-process
     * check and without pausing logcat. saveUploadParams must have run first, since the fields
     * start as null.
     */
    public void retryPendingUpload(){
        if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // retry FeedbackForm
                    FeedbackForm form = FeedbackSender.getInstance().getForm(feedback);
                    FeedbackResult result = FeedbackSender.getInstance().sendFeedbackForm(form);
                    // retry deal with FeedbackResult
                    if (!result.getCode().equals("A00000")) {
                        if (resultListener != null) {
                            resultListener.sendReportFailed(result.getCode());
                        }
                    } else {
                        Log.v("LogRecord/LogRecordSender", "updateFeedbackContent");
                        try {
                            if (extraInfo.getCDNInfo() == null || extraInfo.getCDNInfo().isEmpty()) {
                                extraInfo.setCDNInfo(FeedbackSender.getInstance().getCDNInfo());
                            }
                            StringBuilder bufstr = new StringBuilder();
                            byteStream = new ByteArrayOutputStream();
                            GZIPOutputStream gzos = new GZIPOutputStream(byteStream);
                            bufstr.append(result.getId()).append("&=fb=&speed_test&=fb=&");
                            bufstr.append(extraInfo.toString());

                            FileHelper.writeString(bufstr.toString(), gzos);

                            if (uploadOption.isUploadIqiyiBuffer()) {
                                Log.i("LogRecord/LogRecordSender", "writeIqiyiLogToOutputStream ");
                                LogManager.getInstance().writeIqiyiLog(gzos);
                            }

                            if (uploadOption.isUploadLogcat()) {
                                Log.i("LogRecord/LogRecordSender", "writeLogcatToOutputStream ");
                                LogManager.getInstance().writeLogcatLog(gzos);
                            }

                            if (uploadOption.isUploadTrace()) {
                                Log.i("LogRecord/LogRecordSender", "writeTraceFileToOutputStream ");
                                LogManager.getInstance().writeTraceLog(gzos);
                            }

                            FileHelper.clearLogDir(LogManager.getInstance().getContext());
                            sendPackedForm(result, resultListener, uploadOption, gzos, byteStream, 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                            new FeedbackCallback(LogUploader.this, uploadOption, result, resultListener).onFail(String.valueOf(e));
                        }
                    }

                }
            });
        }
    }

    /**
     * Queues a FeedbackTask on the same worker, so it waits for any upload already queued.
     */
    public void sendFeedback(Feedback feedback, IFeedbackResultListener listener) {
        if (executor != null) {
            executor.execute(new FeedbackTask(feedback, listener));
        }
    }

    /**
     * Tracker counterpart of uploadFeedback, with no process check, no CDN fill and no
     * log-directory clearing; the packed data goes to the tracker sender.
     */
    public void uploadTracker(final UploadExtraInfo extraInfo, final UploadOption uploadOption, final Tracker tracker,
                               final IFeedbackResultListener listener) {
        if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    TrackerForm form = TrackerSender.getInstance().getForm(tracker);
                    FeedbackResult result = TrackerSender.getInstance().sendTrackerForm(form);
                    if (!result.getCode().equals("A00000")) {
                        if (listener != null) {
                            listener.sendReportFailed(result.getCode());
                        }
                    } else {
                        try {
                            StringBuilder bufstr = new StringBuilder();
                            byteStream = new ByteArrayOutputStream();
                            GZIPOutputStream gzos = new GZIPOutputStream(byteStream);

                            //表头
                            bufstr.append(TrackerConfig._BIZTYPE).append("&=naja=&");
                            // Example: with id 7 the header is the business type, then
                            // &=naja=&7&=naja=&log_content&=naja=&, then extraInfo.toString().
                            bufstr.append(result.getId());
                            bufstr.append("&=naja=&log_content&=naja=&");
                            bufstr.append(extraInfo.toString());

                            FileHelper.writeString(bufstr.toString(), gzos);


                            if (uploadOption.isUploadIqiyiBuffer()) {
                                LogManager.getInstance().writeIqiyiLog(gzos);
                            }

                            if (uploadOption.isUploadLogcat()) {
                                LogManager.getInstance().writeLogcatLog(gzos);
                            }

                            if (uploadOption.isUploadTrace()) {
                                LogManager.getInstance().writeTraceLog(gzos);
                            }
                            // Mode 2 selects the tracker sender and TrackerCallback.
                            sendPackedForm(result, listener, uploadOption, gzos, byteStream,2);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Packing errors are reported through TrackerCallback.onFail, with the
                            // exception text as the code.
                            new TrackerCallback(LogUploader.this, uploadOption, result, listener).onFail(String.valueOf(e));
                        }
                    }
                }
            });
        }
    }

    public void sendTracker(Tracker tracker, IFeedbackResultListener listener) {
        if (executor != null) {
            executor.execute(new TrackerTask(tracker, listener));
        }
    }

    /**
     * Works like uploadTracker, but the archive holds the header, extraInfo and the raw contents
     * of file instead of log sources; uploadOption is only passed on to the callback.
     */
    public void uploadTrackerWithFile(final Tracker tracker, final File file, final UploadExtraInfo extraInfo, final UploadOption uploadOption,
                                      final IFeedbackResultListener listener) {
        if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    TrackerForm form = TrackerSender.getInstance().getForm(tracker);
                    FeedbackResult result = TrackerSender.getInstance().sendTrackerForm(form);
                    if (!result.getCode().equals("A00000")) {
                        if (listener != null) {
                            listener.sendReportFailed(result.getCode());
                        }
                    } else {
                        try {
                            StringBuilder bufstr = new StringBuilder();
                            byteStream = new ByteArrayOutputStream();
                            GZIPOutputStream gzos = new GZIPOutputStream(byteStream);

                            bufstr.append(TrackerConfig._BIZTYPE).append("&=naja=&");
                            bufstr.append(result.getId());
                            bufstr.append("&=naja=&log_content&=naja=&");

                            FileHelper.writeString(bufstr.toString(), gzos);
                            FileHelper.writeString(extraInfo.toString(), gzos);
                            // A missing or unreadable file throws here and is reported through
                            // TrackerCallback.onFail.
                            FileHelper.copyStream(new FileInputStream(file), gzos);

                            sendPackedForm(result, listener, uploadOption, gzos, byteStream,2);
                        } catch (Exception e) {
                            e.printStackTrace();
                            new TrackerCallback(LogUploader.this, uploadOption, result, listener).onFail(String.valueOf(e));
                        }
                    }
                }
            });
        }
    }

    /**
     * Clears captured logs rather than uploading them, and only when ServiceHelper reports the
     * service is not running. The secondary process of a multi-process setup empties the
     * LogcatClient queue; any other process clears logcat. FeedbackCallback calls this after a
     * successful upload.
     */
    public void uploadLocalLogs(UploadOption uploadOption) {
        if (!ServiceHelper.isServiceRunning(LogManager.getInstance().getContext())) {
            LogManager logManager = LogManager.getInstance();
            if(logManager.isSecondProcess() && logManager.isMultiProcess()) {
                // clear LogcatMessenger
                LogcatClient.getInstance().clearQueue();
            } else {
                //clear logcat
                LogManager.getInstance().clearLogcat();
            }
        }
    }

    /**
     * Dispatches the packed streams by mode: 2 goes to the tracker sender and 1 to the feedback
     * sender. Any other value sends nothing and no callback runs. It runs on the worker thread of
     * the task that called it.
     */
    private void sendPackedForm(FeedbackResult result, IFeedbackResultListener listener, UploadOption uploadOption, OutputStream gzos, OutputStream byteStream, int mode) {
        Log.v("LogRecord/LogcatRecordingService","Has go into uploadlog");
        if (mode == 2){
            TrackerSender.getInstance().update(gzos, byteStream, new TrackerCallback(this, uploadOption, result, listener));
        } else if (mode == 1){
            FeedbackSender.getInstance().update(gzos, byteStream, new FeedbackCallback(this, uploadOption, result, listener));
        }
    }

    /**
     * Marks feedback as complete in LogManager; both FeedbackCallback outcomes call it before
     * notifying the listener.
     */
    public void resetState(){
        Log.v("LogRecord/LogRecordSender", "resetValue");
        LogManager.getInstance().setFeedbackComplete(true);
    }
}
