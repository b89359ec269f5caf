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
    private static Context appContext = null;

    public static void v(String paramString1, String paramString2)
    {
        v(paramString1, paramString2, null);
    }

    public static void v(String paramString1, String paramString2, Throwable paramThrowable)
    {
        LogManager.getInstance().verbose(paramString1, paramString2, paramThrowable);
    }

    public static void m(String paramString1, String paramString2)
    {
        m(paramString1, paramString2, null);
    }

    public static void m(String paramString1, String paramString2, Throwable paramThrowable)
    {
        LogManager.getInstance().measure(paramString1, paramString2, paramThrowable);
    }

    public static void d(String paramString1, String paramString2)
    {
        d(paramString1, paramString2, null);
    }

    public static void d(String paramString1, String paramString2, Throwable paramThrowable)
    {
        LogManager.getInstance().debug(paramString1, paramString2, paramThrowable);
    }

    public static void i(String paramString1, String paramString2)
    {
        i(paramString1, paramString2, null);
    }

    public static void i(String paramString1, String paramString2, Throwable paramThrowable)
    {
        LogManager.getInstance().info(paramString1, paramString2, paramThrowable);
    }

    public static void w(String paramString1, String paramString2)
    {
        w(paramString1, paramString2, null);
    }

    public static void w(String paramString1, String paramString2, Throwable paramThrowable)
    {
        LogManager.getInstance().warning(paramString1, paramString2, paramThrowable);
    }

    public static void e(String paramString1, String paramString2)
    {
        e(paramString1, paramString2, null);
    }

    public static void e(String paramString1, String paramString2, Throwable paramThrowable)
    {
        LogManager.getInstance().error(paramString1, paramString2, paramThrowable);
    }

    public static void registerLogRecordListener(ILogRecordListener paramILogRecordListener)
    {
        LogRecordListenerHolder.getInstance().setListener(paramILogRecordListener);
    }

    public static void unregisterLogRecordListener()
    {
        LogRecordListenerHolder.getInstance().clearListener();
    }

    public static boolean startRecord()
    {
        return startRecord(false);
    }

    public static boolean startRecord(boolean paramBoolean)
    {
        return LogManager.getInstance().checkLogcatAvailable(appContext, paramBoolean);
    }

    public static void stopRecord()
    {
        stopRecord(false);
    }

    public static void stopRecord(boolean paramBoolean)
    {
        LogManager.getInstance().setupLogcat(appContext, paramBoolean);
    }

    public static void init(Context paramContext)
    {
        init(paramContext, false, false, false);
    }

    public static void init(Context paramContext, boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3)
    {
        if (paramContext != null)
        {
            appContext = paramContext;
            LogManager.getInstance().init(appContext, paramBoolean1, paramBoolean2, paramBoolean3, null);
            v("LogRecord", "begin LogRecord Iqiyi");
            return;
        }
        throw (NullPointerException) new NullPointerException("mContext is null");
    } // init


    public static void setRecordFileMaxSize(long paramLong)
    {
        RecordSetting.getInstance().setRecordFileMaxSize(appContext, paramLong);
    }

    public static void setEachRecordFileMaxSize(long paramLong)
    {
        RecordSetting.getInstance().setEachRecordFileMaxSize(appContext, paramLong);
    }

    public static void setUploadIqiyiRecordMaxSize(long paramLong)
    {
        RecordSetting.getInstance().setIqiyiUploadRecordMaxSize(appContext, paramLong);
    }

    public static void setUploadLogcatRecordMaxSize(long paramLong)
    {
        RecordSetting.getInstance().setLogcatUploadRecordMaxSize(appContext, paramLong);
    }

    public static void setUploadTraceRecordMaxSize(long paramLong)
    {
        RecordSetting.getInstance().setTraceUploadRecordMaxSize(appContext, paramLong);
    }

    public static void setRecordTimeout(long paramLong)
    {
        RecordSetting.getInstance().setRecordTimeout(appContext, paramLong);
    }

    public static boolean isMonkeyRunning()
    {
        return RuntimeHelper.isMonkeyRunning();
    }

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

    public static String getSpecifiedSizeAllLog(int paramInt)
    {
        return LogManager.getInstance().getAllLogs(paramInt);
    }

    public static String getSpecifiedSizeLogcat(int paramInt)
    {
        return LogManager.getInstance().getLogcatLogs(paramInt);
    }

    public static String getSpecifiedSizeIqiyiLogBuffer(int paramInt)
    {
        return LogManager.getInstance().getIqiyiLogs(paramInt);
    }

    public static boolean checkIfServiceIsRunning()
    {
        return ServiceHelper.isServiceRunning(appContext);
    }

    public static void sendFeedback(UploadExtraInfo uploadExtraInfo, UploadOption uploadOption, Feedback feedback, IFeedbackResultListener listener)
    {
        LogRecordSender.getInstance().sendFeedback(uploadExtraInfo, uploadOption, feedback, listener);
    }

    public static void sendTracker(UploadExtraInfo paramUploadExtraInfo, UploadOption paramUploadOption, Tracker paramTracker, IFeedbackResultListener paramIFeedbackResultListener)
    {
        LogRecordSender.getInstance().sendTracker(paramUploadExtraInfo, paramUploadOption, paramTracker, paramIFeedbackResultListener);
    }

    public static void sendFeedback(Feedback feedback, IFeedbackResultListener listener)
    {
        LogRecordSender.getInstance().sendFeedback(feedback, listener);
    }

    public static void sendTracker(Tracker tracker, IFeedbackResultListener listener)
    {
        LogRecordSender.getInstance().sendTracker(tracker, listener);
    }

    public static void sendTracker(Tracker tracker, File file, UploadExtraInfo uploadExtraInfo, UploadOption uploadOption, IFeedbackResultListener listener)
    {
        LogRecordSender.getInstance().sendTrackerWithFile(tracker, file, uploadExtraInfo, uploadOption, listener);
    }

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
