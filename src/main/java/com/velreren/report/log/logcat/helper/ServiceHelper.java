/*
 * Starts and stops the background log recording service, with guards on each start. startRecording
 * refuses to start while the last feedback is incomplete or while free space is below the
 * configured maximum record file size, and tells the listener only in manual mode. When a start
 * goes ahead, it clears the feedback-complete flag, then either starts the service in this process
 * or signals LogcatClient. finishRecording stops recording through LogcatClient, and
 * isServiceRunning decides whether a start is needed at all.
 */
package com.velreren.report.log.logcat.helper;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.velreren.report.file.FileHelper;
import com.velreren.report.listener.registry.ListenerHolder;
import com.velreren.report.log.LogManager;
import com.velreren.report.log.logcat.messenger.LogcatClient;
import com.velreren.report.log.logcat.service.LogcatRecordingService;
import com.velreren.report.setting.LogRecordSetting;

import java.util.List;

public class ServiceHelper {

    /**
     * Synchronized on the class, so two callers cannot both pass the running check and start
     * twice. Returns true when the service is already running (skipping every check) or after a
     * start, and false only when a check fails. Example: if getAvailableSpace reports 50 and the
     * limit is 100, the call returns false and a manual caller's listener gets noMemoryInDisk.
     */
    public static synchronized boolean startRecording(boolean isSecondProcess,
                                                         Context context ,boolean isAuto) {

        Log.v("LogRecord/ServiceHelper", "startService  isSecondProcess = " + isSecondProcess);
        boolean isServiceRunning = isServiceRunning(context);
        Log.v("LogRecord/ServiceHelper", "isServiceRunning = " + isServiceRunning);
        if (!isServiceRunning) {
            boolean lastSendComplete = LogManager.getInstance().isFeedbackComplete();
            Log.v("LogRecord/ServiceHelper", "lastSendComplete = " + lastSendComplete);
            if (!lastSendComplete) {
                if (ListenerHolder.getInstance().getListener() != null && !isAuto) {
                    ListenerHolder.getInstance().getListener().feedbackIsNotComplete();
                }
                return false;
            }

            // Free space is measured where logs can be stored: external storage when it is
            // mounted, otherwise the app cache directory.
            final String externalPath;
            if (FileHelper.isSdCardMounted()) {
                externalPath = Environment.getExternalStorageDirectory().getPath();
            } else {
                externalPath = context.getCacheDir().getPath();
            }
            long freeSize = FileHelper.getAvailableSpace(externalPath);
            Log.v("LogRecord/ServiceHelper", "startService freeSize = " + freeSize);

            if (freeSize < LogRecordSetting.getRecordFileMaxSize(context)) {
                if (ListenerHolder.getInstance().getListener() != null && !isAuto) {
                    ListenerHolder.getInstance().getListener().noMemoryInDisk();
                }
                return false;
            }
            // 尝试录制
            if (ListenerHolder.getInstance().getListener() != null && !isAuto) {
                ListenerHolder.getInstance().getListener().onStartRecordShow();
            }
            //开启日志记录标志位
            LogManager.getInstance().setFeedbackComplete(false);

            // Because the flag was just set to false, any further start is refused until some path
            // marks feedback complete again.
            if (!isSecondProcess) {
                startRecordingService(context, isAuto);
            } else {
                notifyStart();
            }
        }
        return true;
    }

    public static void startRecordingService(Context context, boolean isAuto) {
        // 启动服务
        Intent serviceIntent = new Intent(context, LogcatRecordingService.class);
        // The isAuto extra carries the start mode to the service.
        serviceIntent.putExtra("isAuto", isAuto);
        context.startService(serviceIntent);

    }

    public static void notifyStart() {
        LogcatClient.getInstance().start();
    }

    /**
     * <p>
     *  关闭服务
     * </p>
     * @param isAuto 是否是自动启动
     * @param isKilled 录制是否已被终止
     */
    public static void finishRecording(boolean isAuto,   boolean isKilled) {
        LogcatClient.getInstance().sendKillFlag();
        LogcatClient.getInstance().stop();

        // Only an automatic run that was killed also empties the client's queue and resets the
        // feedback flag here; other cases leave the flag for another path to reset.
        if(isAuto && isKilled){
            LogcatClient.getInstance().clearQueue();
            // need to init state info at the normal time
            LogManager.getInstance().setFeedbackComplete(true);
        }
    }

    /**
     * Compares each running service against this package and the service class, asking for
     * Integer.MAX_VALUE entries so the list is not cut short; a null list counts as not running.
     */
    public static boolean isServiceRunning(Context context) {
        String className = LogcatRecordingService.class.getName();
        ComponentName service = new ComponentName(context.getPackageName(),
                className);
        List<ActivityManager.RunningServiceInfo> serviceList = ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningServices(Integer.MAX_VALUE);
        if (serviceList != null) {
            for (ActivityManager.RunningServiceInfo serviceInfo : serviceList) {
                if (serviceInfo != null && service.equals(serviceInfo.service)) {
                    Log.v("LogRecord/ServiceHelper", className + " is already running");
                    return true;
                }
            }
        }
        Log.v("LogRecord/ServiceHelper", "LogcatRecordingService is not running ");
        return false;
    }

    /**
     * Static synchronized like startRecording, so a stop and a start on the class lock never
     * interleave.
     */
    public synchronized static void stopRecordingService(Context context){
        Intent serviceIntent = new Intent(context, LogcatRecordingService.class);
        context.stopService(serviceIntent);
    }

}
