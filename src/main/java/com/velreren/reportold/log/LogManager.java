/*
 * Collects app diagnostics from two sources and hands them out as report sections or strings:
 * system logcat output, and the app's own log entries kept by an AppLogController. A single shared
 * instance is set up by init, which stores the Context and process flags and chooses which
 * controllers exist. In a single-process app both controllers are built. In a multi-process app
 * only the main process owns a LogcatController, and the secondary process connects through
 * LogcatClient and falls back to a one-shot logcat dump. The write methods stream banner-wrapped
 * sections into an OutputStream, the get methods return strings trimmed to their last KB, and a
 * "feedback complete" flag lives in PrefStore.
 */
package com.velreren.reportold.log;

import android.content.Context;
import android.util.Log;

import com.velreren.reportold.config.RecordSetting;
import com.velreren.reportold.file.FileHelper;
import com.velreren.reportold.file.PrefStore;
import com.velreren.reportold.listener.ILogRecordListener;
import com.velreren.reportold.listener.holder.LogRecordListenerHolder;
import com.velreren.reportold.listener.listenerImpl.DefaultLogRecordListener;
import com.velreren.reportold.log.controller.AppLogController;
import com.velreren.reportold.log.controller.util.AppLogUtils;
import com.velreren.reportold.log.logcat.LogcatController;
import com.velreren.reportold.log.logcat.helper.RuntimeHelper;
import com.velreren.reportold.log.logcat.helper.ServiceHelper;
import com.velreren.reportold.log.logcat.messenger.LogcatClient;
import com.velreren.reportold.process.ProcessTraceReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public class LogManager {
    private static final String TAG = "LogRecord/LogManager";

    /**
     * Null in the secondary process of a multi-process setup, so each logcat read checks it before
     * use.
     */
    private LogcatController logcatController;
    /**
     * Built only when the app is not multi-process; elsewhere it stays null and the logging
     * methods pass null on to AppLogUtils.
     */
    private AppLogController iqiyiController;
    private Context context;
    private boolean isMultiProcess;
    private boolean isSecondProcess;
    private boolean isLogRegister;
    public static enum BufferMode {
        CIRCULAR, LINKED;

        /**
         * Returns a separate copy of the constants array, so writing into it leaves later callers
         * unaffected.
         */
        public static BufferMode[] copyValues() {
            return values().clone();
        }
    }

    /**
     * volatile so a thread that sees a non-null reference also sees the fully constructed object
     * in the double-checked lookup below.
     */
    private static volatile LogManager sInstance;

    public static LogManager getInstance() {
        // The unlocked check skips synchronization once the instance exists, and the locked
        // re-check stops two racing threads from each creating one.
        if (sInstance == null) {
            synchronized (LogManager.class) {
                if (sInstance == null) {
                    sInstance = new LogManager();
                }
            }
        }
        return sInstance;
    }

    public boolean isMultiProcess() {
        return isMultiProcess;
    }

    public boolean isSecondProcess() {
        return isSecondProcess;
    }

    public static enum LogSource {
        LOGCAT, IQIYI, ALL;

        public static LogSource[] copyValues() {
            return values().clone();
        }
    }
    /**
     * Must run before the other instance methods, since they read context, the flags and the
     * controllers set here. A null listener is replaced by DefaultLogRecordListener.
     */
    public void init(Context context, boolean isLogRegister, boolean isMultiProcess, boolean isSecondProcess, ILogRecordListener recordListener) {
        this.context = context;
        this.isLogRegister = isLogRegister;
        this.isMultiProcess = isMultiProcess;
        this.isSecondProcess = isSecondProcess;
        Log.v(TAG, "isLogRegister = " + isLogRegister + " isMultiProcess = " + isMultiProcess + " isSecondProcess = " + isSecondProcess);
        if(null == recordListener){
            recordListener = new DefaultLogRecordListener(this.context);
        }
        LogRecordListenerHolder.getInstance().setListener(recordListener);
        //如果没有多进程，就把两个日志控制器都启动了
        if (!isMultiProcess) {
            // context was assigned above, which PrefStore.create needs here.
            setFeedbackComplete(true);
            logcatController  = new LogcatController(context);
            logcatController.initQueue(BufferMode.CIRCULAR);
            // The logcat controller must already be assigned here, because stopRecord calls
            // stopRecording on it when the service is running and isSecondProcess is false.
            stopRecord(this.context, true);
            iqiyiController = new AppLogController(true);
            iqiyiController.init(BufferMode.CIRCULAR);
            //多进程时，子进程不初始化自身的LogcatController，只作为客户端连接
        } else if (isSecondProcess) {
            // Only this branch initializes LogcatClient, which flushMessengerLogs depends on.
            LogcatClient.initialize(context);
            LogcatClient.getInstance().connect();
            //多进程时，只有主进程初始化LogcatController来存储日志
        } else {
            logcatController  = new LogcatController(context);
            logcatController.initQueue(BufferMode.CIRCULAR);
            getInstance().setFeedbackComplete(true);

            //多进程时不初始化IqiyiLogController

        }
        // Runs after whichever branch was taken, whatever the process flags.
        FileHelper.clearLogDir(this.context);
    }
    /**
     * inside method for write logcat dump  to OutputStream
     */
    public void writeLogcatDump(OutputStream out) {

        List<String> commandLine = RuntimeHelper.getLogcatArgs();
        // "-d" makes logcat print its current buffer and exit instead of streaming, so
        // execToStream can finish.
        commandLine.add("-d");
        try {
            RuntimeHelper.execToStream(commandLine, out);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    public void writeIqiyiLog(OutputStream out) {
        if(null != iqiyiController){

            FileHelper.writeString("*************************Iqiyi Log Begin*************************\n", out);

            // Flushes the controller's pending entries so the file read below holds the latest
            // ones.
            iqiyiController.flush(false);

            // File type 2 is the app-log file. Missing and empty files each write a short notice
            // instead of content.
            File file = FileHelper.getLogFileByType(context, 2);
            if(null == file || !file.exists() ){
                String s = "iqiyi file is not exist";
                Log.v(TAG, s);
                FileHelper.writeString(s, out);
            }else if (file.length() > 0){
                // Copies a segment of the file bounded by the configured app-log upload limit.
                FileHelper.writeLogSegment(file, RecordSetting.getUploadRecordIQIYIMaxSize(context), 1, out);
            }else{
                Log.v(TAG, "Iqiyi.length() = " + file.length());
                String s = "Iqiyi.length() = 0";
                FileHelper.writeString(s, out);
            }
            FileHelper.writeString("*************************Iqiyi Log End*************************\n\n", out);
        }else{
            // With no app-log controller, not even the banners are written.
            Log.v(TAG, "mIqiyiLogController is null ");
        }


    }

    public void writeLogcatLog(OutputStream out) {
        FileHelper.writeString("*************************Logcat Begin*************************\n", out);

        File file;
        // File type 0 is the logcat file. A missing file and an empty file both fall back to a
        // live logcat dump, so the section is not left blank.
        if (null == (file = FileHelper.getLogFileByType(context, 0)) || !file.exists()) {
            Log.v(TAG, " Logcat file is not exist");
            writeLogcatDump(out);

        } else if (file.length() > 0) {
            Log.v(TAG, "Logcat file.length() = " + file.length());
           FileHelper.writeLogSegment(file, RecordSetting.getUploadLogcatRecordMaxSize(context), 1, out);

        } else {
            Log.v(TAG, "writeLogcatProcessToOutputStream , beacuse Logcat file.length() = " + file.length());
            writeLogcatDump(out);
        }

        FileHelper.writeString("*************************Logcat End*************************\n\n", out);
    }

    public void writeTrace(OutputStream out) {
        FileHelper.writeString("*************************Trace Begin*************************\n", out);
        String traceString = " trace file is not exist";
        // The placeholder literal is never empty, so this branch runs and the placeholder is
        // replaced by the ANR trace text before writing.
        if(!traceString.equals("")){
            Log.v(TAG, "trace.length() = " + traceString.length() + ", so write TraceHelper.getTraceString()");
            traceString = ProcessTraceReader.readAnrTraces();
            FileHelper.writeString(traceString, out);
        }else{
            FileHelper.writeString(traceString, out);
        }
        FileHelper.writeString("\n*************************Trace End*************************\n", out);
    }
    public String getLogs(LogSource source) {
        StringBuffer sb = new StringBuffer();
        // A null source makes the switch throw NullPointerException. ALL shares its code with
        // default, and any value besides IQIYI and LOGCAT yields logcat text followed by app-log
        // text.
        switch (source) {
            case IQIYI:
                if(null != iqiyiController){
                    sb.append(iqiyiController.dumpLog());
                }else {
                    sb.append("mIqiyiLogController is null");
                }
                break;

            case ALL:
            default:
                if(null != logcatController){
                    sb.append(logcatController.readLogcatBuffer());

                }else{
                    // In the main process with no logcat controller, nothing is added for logcat.
                    if(isSecondProcess ){
                        Log.v(TAG, "now is isSecondProcess,mLogcatController is null");
                        sb.append(readLogcatDump());
                    }
                }
                if(null != iqiyiController){
                    sb.append(iqiyiController.dumpLog());
                }else {

                    sb.append("mIqiyiLogController is null");
                }
                break;

            case LOGCAT:
                if(null != logcatController){
                    sb.append(logcatController.readLogcatBuffer());
                }else{
                    if(isSecondProcess){
                        Log.v(TAG, "now is isSecondProcess,mLogcatController is null");
                        sb.append(readLogcatDump());
                    }
                }
                break;
        }

        return sb.toString();
    }

    public void flushLogcatQueue() {
        // Requires a LogcatController, which exists only outside the secondary process.
        logcatController.executeQueue(false);
    }

    public void flushMessengerLogs() {
        // Depends on LogcatClient having been initialized, which init does only in the secondary
        // process.
        LogcatClient.getInstance().requestFlush();
    }


    public String getAllLogs(int maxSize) {
        return truncateLog(maxSize, getLogs(LogSource.ALL));
    }

    public String getLogcatLogs(int maxSize) {
        return truncateLog(maxSize, getLogs(LogSource.LOGCAT));
    }

    public String getIqiyiLogs(int maxSize) {
        return truncateLog(maxSize, getLogs(LogSource.IQIYI));
    }

    /**
     * 截取日志末尾的 maxSize KB
     */
    private static String truncateLog(int maxSize, String log) {
        // Converts KB to a character count: maxSize 4 becomes 4096. A 5000-character log then
        // keeps substring(904, 5000), its last 4096 characters. The limit counts chars, not
        // encoded bytes.
        maxSize = maxSize << 10;
        if (log != null) {
            int logsize = log.length();
            Log.v(TAG, "logsize = " + log.length());
            String tail = log;
            if (log.length() > maxSize) {
                tail = log.substring(logsize - maxSize, logsize);
            }
            Log.v(TAG, "templogcatsize = " + tail.length());
            return tail;
        }
        // A null log gives a single space rather than null.
        return " ";
    }

    public boolean startRecord(Context context, boolean isAuto) {
        return ServiceHelper.startService(isSecondProcess, context, isAuto);
    }

    public void stopRecord(Context context, boolean isUploadComplete) {
        Log.v(TAG, "isSecondProcess = " + isSecondProcess );
        // Does nothing unless the recording service is running.
        if(ServiceHelper.isServiceRunning(context) ){
            if(!isSecondProcess){
                // Recording stops in any case. The queue is cleared and the flag set only when
                // logging is registered and the upload has completed.
                logcatController.stopRecording();
                if(isLogRegister && isUploadComplete){
                    logcatController.clearQueue();
                    getInstance().setFeedbackComplete(true);
                }else{
                    return;
                }
            }else {
                // The secondary process passes both flags to the messenger rather than touching a
                // controller.
                ServiceHelper.stopMessenger(isLogRegister, isUploadComplete );
            }
        }

    }

    public void clearLogcatQueue() {
        // Null-checked, so it is harmless in the secondary process.
        if(null != logcatController){
            Log.v(TAG, "clearLogcatQueue ");
            logcatController.clearQueue();
        }
    }

    public void verbose(String tag, String msg, Throwable tr) {
        AppLogUtils.logVerbose(iqiyiController, tag, msg, tr);
    }

    public void debug(String tag, String msg, Throwable tr) {
        AppLogUtils.logDebug(iqiyiController, tag, msg, tr);
    }

    public void info(String tag, String msg, Throwable tr) {
        AppLogUtils.logInfo(iqiyiController, tag, msg, tr);
    }

    public void warning(String tag, String msg, Throwable tr) {
        AppLogUtils.logWarn(iqiyiController, tag, msg, tr);
    }

    public void error(String tag, String msg, Throwable tr) {
        AppLogUtils.logError(iqiyiController, tag, msg, tr);
    }

    public void measure(String tag, String msg, Throwable tr) {
        AppLogUtils.logMeasure(iqiyiController, tag, msg, tr);
    }

    /**
     * wtf entries go through the same warn routine as warning.
     */
    public void wtf(String tag, String msg, Throwable tr) {
        AppLogUtils.logWarn(iqiyiController, tag, msg, tr);
    }

    public String getLogcatContent() {
        // Three outcomes: the controller's buffer, a fresh logcat dump in the secondary process,
        // or a fixed message otherwise.
        if(null != logcatController){
            return logcatController.getLogcatBuffer();
        }else {
            if(isSecondProcess ){
                Log.v(TAG, "now is isSecondProcess,mLogcatController is null");
                return readLogcatDump();
            }else{

                return "mLogcatController is null,and is not SecondProcess";
            }
        }
    }

    public LogcatController getLogcatController() {
        return logcatController;
    }
    public Context getContext() {
        // A missing context is only logged, and null is still returned.
        if(context == null){
            Log.v(TAG, "mContext is  null");
        }
        return context;
    }
    public void setFeedbackComplete(boolean val) {
        Log.v(TAG, "setFeedBackComplete = " + val);
        PrefStore.create(context).putBoolean("FEEDBACK_SEND_COMPLETE", val);
    }

    public boolean isFeedbackComplete() {
        // Defaults to true when the flag was never stored, so a fresh install counts as complete.
        boolean result = PrefStore.create(context).getBoolean("FEEDBACK_SEND_COMPLETE", true);
        Log.v(TAG, "getFeedBackComplete = " + result);
        return result;
    }
    private static String readLogcatDump() {
        BufferedReader reader = null;
        StringBuilder builder = new StringBuilder();

        try {

            // As in writeLogcatDump, "-d" makes logcat exit after dumping, so the read loop ends
            // at end of stream.
            List<String> commandLine = RuntimeHelper.getLogcatArgs();
            commandLine.add("-d");
            reader = RuntimeHelper.execCommand(commandLine );
            String line;
            // readLine strips line endings, so "\n" is appended to keep entries on separate lines.
            while((line = reader.readLine()) != null) {
                builder.append(line).append("\n");
            }
        } catch (IOException e) {
            // On an IOException the lines read so far are still returned.
            Log.v(TAG, "unexpected exception", e);
        }finally {
            // Runs on success and failure alike, so the logcat process is stopped and the reader
            // closed either way.
            RuntimeHelper.stopLogcat();
            Log.v(TAG, "destroyed dump logcat process");
            if(reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.v(TAG, "unexpected exception", e);
                }
            }

        }
        return builder.toString();
    }
}
