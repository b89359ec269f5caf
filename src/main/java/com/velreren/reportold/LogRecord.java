/*
 * Static facade for the logging library: the level methods forward to LogManager, the size and
 * timeout setters go to RecordSetting, and uploads go to LogRecordSender. init must run first with
 * a non-null Context, because it stores the context that recording, the settings and the service
 * check later pass on. Each two-argument level method calls its three-argument form with a null
 * Throwable.
 */
package com.velreren.reportold;

import android.content.Context;

import com.velreren.reportold.config.RecordSetting;
import com.velreren.reportold.listener.IFeedbackResultListener;
import com.velreren.reportold.listener.ILogRecordListener;
import com.velreren.reportold.listener.holder.LogRecordListenerHolder;
import com.velreren.reportold.log.LogManager;
import com.velreren.reportold.log.logcat.helper.RuntimeHelper;
import com.velreren.reportold.log.logcat.helper.ServiceHelper;
import com.velreren.reportold.log.logcat.messenger.LogcatClient;
import com.velreren.reportold.upload.config.UploadExtraInfo;
import com.velreren.reportold.upload.config.UploadOption;
import com.velreren.report.upload.feedback.Feedback;
import com.velreren.reportold.upload.tracker.Tracker;

import java.io.File;

public class LogRecord
{
    /**
     * Set only by init; until then recording, the setters and checkIfServiceIsRunning pass null to
     * their helpers.
     */
    private static Context appContext = null;

    public static void v(String tag, String msg)
    {
        v(tag, msg, null);
    }

    public static void v(String tag, String msg, Throwable tr)
    {
        LogManager.getInstance().verbose(tag, msg, tr);
    }

    /**
     * m forwards to LogManager.measure, a level alongside verbose, debug, info, warning and error.
     */
    public static void m(String tag, String msg)
    {
        m(tag, msg, null);
    }

    public static void m(String tag, String msg, Throwable tr)
    {
        LogManager.getInstance().measure(tag, msg, tr);
    }

    public static void d(String tag, String msg)
    {
        d(tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable tr)
    {
        LogManager.getInstance().debug(tag, msg, tr);
    }

    public static void i(String tag, String msg)
    {
        i(tag, msg, null);
    }

    public static void i(String tag, String msg, Throwable tr)
    {
        LogManager.getInstance().info(tag, msg, tr);
    }

    public static void w(String tag, String msg)
    {
        w(tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable tr)
    {
        LogManager.getInstance().warning(tag, msg, tr);
    }

    public static void e(String tag, String msg)
    {
        e(tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr)
    {
        LogManager.getInstance().error(tag, msg, tr);
    }

    /**
     * The listener is kept in LogRecordListenerHolder, and getLogRecordListener reads it back from
     * there.
     */
    public static void registerLogRecordListener(ILogRecordListener listener)
    {
        LogRecordListenerHolder.getInstance().setListener(listener);
    }

    public static void unregisterLogRecordListener()
    {
        LogRecordListenerHolder.getInstance().clearListener();
    }

    public static boolean startRecord()
    {
        return startRecord(false);
    }

    /**
     * isAuto is passed to LogManager unchanged, and the no-argument form passes false; the boolean
     * result comes from LogManager.
     */
    public static boolean startRecord(boolean isAuto)
    {
        return LogManager.getInstance().startRecord(appContext, isAuto);
    }

    public static void stopRecord()
    {
        stopRecord(false);
    }

    /**
     * isUploadComplete is passed to LogManager with the stored context, and stopRecord() passes
     * false.
     */
    public static void stopRecord(boolean isUploadComplete)
    {
        LogManager.getInstance().stopRecord(appContext, isUploadComplete);
    }

    public static void init(Context context)
    {
        init(context, false, false, false);
    }

    /**
     * The three flags go to LogManager.init along with a null last argument. A null context throws
     * NullPointerException before anything is stored, so any context stored earlier is kept.
     */
    public static void init(Context context, boolean isLogRegister, boolean isMultiProcess, boolean isSecondProcess)
    {
        if (context != null)
        {
            appContext = context;
            LogManager.getInstance().init(appContext, isLogRegister, isMultiProcess, isSecondProcess, null);
            // Logged after LogManager.init, so this line goes through the initialised manager.
            v("LogRecord", "begin LogRecord Iqiyi");
            return;
        }
        throw new NullPointerException("mContext is null");
    } // init


    /**
     * All the size and timeout setters pass the stored context and the raw value to RecordSetting;
     * no range check is done here.
     */
    public static void setRecordFileMaxSize(long size)
    {
        RecordSetting.getInstance().setRecordFileMaxSize(appContext, size);
    }

    public static void setEachRecordFileMaxSize(long size)
    {
        RecordSetting.getInstance().setEachRecordFileMaxSize(appContext, size);
    }

    public static void setUploadIqiyiRecordMaxSize(long size)
    {
        RecordSetting.getInstance().setIqiyiUploadRecordMaxSize(appContext, size);
    }

    public static void setUploadLogcatRecordMaxSize(long size)
    {
        RecordSetting.getInstance().setLogcatUploadRecordMaxSize(appContext, size);
    }

    public static void setUploadTraceRecordMaxSize(long size)
    {
        RecordSetting.getInstance().setTraceUploadRecordMaxSize(appContext, size);
    }

    public static void setRecordTimeout(long timeout)
    {
        RecordSetting.getInstance().setRecordTimeout(appContext, timeout);
    }

    public static boolean isMonkeyRunning()
    {
        return RuntimeHelper.isMonkeyRunning();
    }

    /**
     * This getter and the two after it differ only in the LogSource they pass; the SpecifiedSize
     * variants instead pass maxSize to separate LogManager methods.
     */
    public static String getAllLog()
    {
        return LogManager.getInstance().getLogs(LogManager.LogSource.ALL);
    }

    public static String getIqiyiLog()
    {
        return LogManager.getInstance().getLogs(LogManager.LogSource.IQIYI);
    }

    public static String getLogcat()
    {
        return LogManager.getInstance().getLogs(LogManager.LogSource.LOGCAT);
    }

    public static String getSpecifiedSizeAllLog(int maxSize)
    {
        return LogManager.getInstance().getAllLogs(maxSize);
    }

    public static String getSpecifiedSizeLogcat(int maxSize)
    {
        return LogManager.getInstance().getLogcatLogs(maxSize);
    }

    public static String getSpecifiedSizeIqiyiLogBuffer(int maxSize)
    {
        return LogManager.getInstance().getIqiyiLogs(maxSize);
    }

    public static boolean checkIfServiceIsRunning()
    {
        return ServiceHelper.isServiceRunning(appContext);
    }

    /**
     * The four-argument form leads into the full log upload path of LogRecordSender, while the
     * two-argument sendFeedback only sends the form. All the send methods queue work on the
     * sender's single worker thread and return at once.
     */
    public static void sendFeedback(UploadExtraInfo uploadExtraInfo, UploadOption uploadOption, Feedback feedback, IFeedbackResultListener listener)
    {
        LogRecordSender.getInstance().sendFeedback(uploadExtraInfo, uploadOption, feedback, listener);
    }

    public static void sendTracker(UploadExtraInfo uploadExtraInfo, UploadOption uploadOption, Tracker tracker, IFeedbackResultListener listener)
    {
        LogRecordSender.getInstance().sendTracker(uploadExtraInfo, uploadOption, tracker, listener);
    }

    public static void sendFeedback(Feedback feedback, IFeedbackResultListener listener)
    {
        LogRecordSender.getInstance().sendFeedback(feedback, listener);
    }

    public static void sendTracker(Tracker tracker, IFeedbackResultListener listener)
    {
        LogRecordSender.getInstance().sendTracker(tracker, listener);
    }

    /**
     * Sends the tracker form, then uploads the header text followed by the contents of file
     * instead of the in-memory logs.
     */
    public static void sendTracker(Tracker tracker, File file, UploadExtraInfo uploadExtraInfo, UploadOption uploadOption, IFeedbackResultListener listener)
    {
        LogRecordSender.getInstance().sendTrackerWithFile(tracker, file, uploadExtraInfo, uploadOption, listener);
    }

    /**
     * Marks feedback complete, then clears queued logcat data unless the service that
     * ServiceHelper checks is running. A second process in multi-process mode clears the
     * LogcatClient queue, and any other process clears LogManager's own queue, in the same branch
     * order as LogRecordSender.cancelUpload.
     */
    public static void cancelSendReport()
    {
        LogManager.getInstance().setFeedbackComplete(true);
        if (ServiceHelper.isServiceRunning(LogManager.getInstance().getContext())) return;
        if (LogManager.getInstance().isSecondProcess() && LogManager.getInstance().isMultiProcess())
        {
            LogcatClient.getInstance().clearQueue();
            return;
        }
        LogManager.getInstance().clearLogcatQueue();
    }

    public static ILogRecordListener getLogRecordListener()
    {
        return LogRecordListenerHolder.getInstance().getListener();
    }

    
}
