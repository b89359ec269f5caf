/*
 * Lazily created singleton that sets up log capture and turns captured logs into text or stream
 * output for reports. init must run before the other methods, because they read the context, flags
 * and controllers it stores. It registers a listener (a default one when null) and picks a mode: a
 * single process gets a logcat controller and an iqiyi controller, both on circular buffers; in
 * multi-process mode the main process gets only a logcat controller, and a secondary process
 * connects a LogcatClient instead. When a secondary process has no controller, logcat readers fall
 * back to a one-shot "logcat -d" dump. The feedback-complete flag lives in preferences, not in a
 * field.
 */
package com.velreren.report.log;

import android.content.Context;
import android.util.Log;

import com.velreren.report.file.FileHelper;
import com.velreren.report.file.PreferenceHelper;
import com.velreren.report.listener.ILogRecordListener;
import com.velreren.report.listener.listenerImpl.DefaultLogRecordListener;
import com.velreren.report.listener.registry.ListenerHolder;
import com.velreren.report.log.controller.IqiyiLogController;
import com.velreren.report.log.controller.util.LogHelper;
import com.velreren.report.log.logcat.LogcatController;
import com.velreren.report.log.logcat.helper.RuntimeHelper;
import com.velreren.report.log.logcat.helper.ServiceHelper;
import com.velreren.report.log.logcat.messenger.LogcatClient;
import com.velreren.report.setting.LogRecordSetting;
import com.velreren.report.trace.TraceReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public class LogManager {

    private static final String TAG = "LogRecord/LogManager";

    private Context context;

    /**
     * When true and the screen is on, refreshLogcat also clears the logcat buffer and resets the
     * feedback flag.
     */
    private boolean isLogRegister;
    /**
     * In multi-process mode, true means init creates no controllers here and logcat text comes
     * from readLogcatDump.
     */
    private boolean isSecondProcess;
    private boolean isMultiProcess;

    /**
     * Created only in single-process mode; otherwise null, so IQIYI output becomes a placeholder
     * message.
     */
    private IqiyiLogController iqiyiController;
    /**
     * Null in a secondary process of a multi-process setup.
     */
    private LogcatController logcatController;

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
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private volatile static LogManager instance;

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static LogManager getInstance() {

        if (instance == null) {
            synchronized (LogManager.class) {
                if (instance == null) {
                    instance = new LogManager();
                }
            }
        }

        return instance;

    }

    public void init(Context context, boolean isRegister, boolean isMultiProcess, boolean isSecondProcess, ILogRecordListener listener) {
        this.context = context;
        this.isLogRegister = isRegister;
        this.isMultiProcess = isMultiProcess;
        this.isSecondProcess = isSecondProcess;

        Log.v(TAG, "isLogRegister = " + isLogRegister + " isMultiProcess = " + isMultiProcess + " isSecondProcess = " + isSecondProcess);

        // A null listener is replaced, so ListenerHolder always ends up holding a listener after
        // init.
        if (listener == null) {
            listener = new DefaultLogRecordListener(this.context);
        }

        ListenerHolder.getInstance().setListener(listener);

        if (!isMultiProcess) {//单进程

            // Marks feedback as complete before recording starts, so the preference begins in a
            // known state.
            setFeedbackComplete(true);

            logcatController = new LogcatController(context);
            logcatController.initQueue(BufferMode.CIRCULAR);
            // Must follow the controller assignment: when the service is running and this is not a
            // secondary process, refreshLogcat calls stopRecording on it.
            refreshLogcat(this.context, true);

            iqiyiController = new IqiyiLogController(true);
            iqiyiController.initQueue(BufferMode.CIRCULAR);

        } else {//多进程

            if (isSecondProcess) {// 其他进程
                // initialize must come before getInstance().connect(), since the client is created
                // by it.
                LogcatClient.initialize(this.context);
                LogcatClient.getInstance().connect();
            } else {
                logcatController = new LogcatController(context);
                logcatController.initQueue(BufferMode.CIRCULAR);

                // getInstance() returns this same object, so this matches the single-process call.
                getInstance().setFeedbackComplete(true);
            }
        }

        // Runs in every mode, after the controllers or client are set up.
        FileHelper.clearLogDir(this.context);
    }

    public static enum BufferMode {
        CIRCULAR, LINKED;

        public static BufferMode[] copyValues() {
            return values().clone();
        }
    }

    /**
     * The "-d" flag makes logcat dump its current buffer and exit; an IOException is only printed,
     * so os may get partial or no output.
     */
    public void writeLogcatDump(OutputStream os){
        List<String> commandParam = RuntimeHelper.getLogcatCommand();
        commandParam.add("-d");
        try {
            RuntimeHelper.pipeLogcat(commandParam, os);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each section sits between begin and end banners; when no iqiyi controller exists, nothing at
     * all is written to os.
     */
    public void writeIqiyiLog(OutputStream os) {
        if (iqiyiController!=null){
            File file;
            FileHelper.writeString("*************************LogRecord Iqiyi Log Begin*************************\n", os);
            // Flushes the controller before the file is located and its length checked.
            iqiyiController.flush(false);
            // A non-empty file is copied up to the IQIYI upload limit from settings; an empty or
            // missing file writes a short note instead.
            if ((file = FileHelper.getLogFileByType(context, 2)) != null && file.exists()) {
                if (file.length()>0){
                    FileHelper.writeFileTo(file, LogRecordSetting.getUploadRecordIQIYIMaxSize(context), 1, os);
                }else {
                    Log.v(TAG,"Iqiyi.length() = " + file.length());
                    String log = "Iqiyi.length() = 0";
                    FileHelper.writeString(log, os);
                }
            }else {
                String log = "iqiyi file is not exist";
                Log.v(TAG, log);
                FileHelper.writeString(log, os);
            }
            FileHelper.writeString("*************************Iqiyi Log End*************************\n", os);
        }else {
            Log.v(TAG,"mIqiyiLogController is null ");
        }
    }

    public void writeLogcatLog(OutputStream os) {
        File file;
        FileHelper.writeString("*************************LogRecord Logcat Begin*************************\n", os);

        // When the saved logcat file is empty or missing, a live logcat dump is written instead,
        // so the section always has a source.
        if ((file = FileHelper.getLogFileByType(context, 0)) != null && file.exists()) {
            if (file.length() > 0) {
                Log.v(TAG,"Logcat file.length() = " + file.length());
                FileHelper.writeFileTo(file, LogRecordSetting.getUploadLogcatRecordMaxSize(context), 1, os);
            }else {
                Log.v(TAG,"writeLogcatProcessToOutputStream , beacuse Logcat file.length() = " + file.length());
                //获取logcat -d的值
                writeLogcatDump(os);
            }
        }else {
            String log = " Logcat file is not exist";
            Log.v(TAG,log);
            writeLogcatDump(os);
        }

        FileHelper.writeString("*************************Logcat End*************************\n", os);
    }

    /**
     * Writes the text from TraceReader.readTraces() between banners; unlike the other sections,
     * the end banner begins with its own newline.
     */
    public void writeTraceLog(OutputStream os) {
        FileHelper.writeString("*************************LogRecord Trace Begin*************************\n", os);
        String log = " trace file is not exist";
        if (!log.equals("")){
            Log.v(TAG,"trace.length() = " + log.length() + ", so write TraceHelper.getTraceString()");
            FileHelper.writeString(TraceReader.readTraces(), os);
        }else {
            FileHelper.writeString(log, os);
        }
        FileHelper.writeString("\n*************************Trace End*************************", os);
    }

    /**
     * LOGCAT uses the controller, or a logcat dump in a secondary process, and adds nothing
     * otherwise. IQIYI adds a placeholder when its controller is null. ALL joins both with no
     * separator; in a secondary process it yields the dump followed by "mIqiyiLogController is
     * null".
     */
    public String getLog(LogSource source) {
        StringBuffer log = new StringBuffer();
        switch (source) {
            case LOGCAT:
                if (logcatController != null) {
                    log.append(logcatController.getLogcat());
                }else if (isSecondProcess){
                    Log.v(TAG,"now is isSecondProcess,mLogcatController is null");
                    log.append(readLogcatDump());
                }
                break;
            case IQIYI:
                if (iqiyiController!= null) {
                    log.append(iqiyiController.dumpLog());
                } else {
                    log.append("mIqiyiLogController is null");
                }
                break;
            default:
                if (logcatController != null) {
                    log.append(logcatController.getLogcat());
                }else if (isSecondProcess){
                    Log.v(TAG,"now is isSecondProcess,mLogcatController is null");
                    log.append(readLogcatDump());
                }
                if (iqiyiController!= null) {
                    log.append(iqiyiController.dumpLog());
                } else {
                    log.append("mIqiyiLogController is null");
                }
                break;
        }
        return log.toString();
    }

    public void pauseLogcat(){
        // Requires a local logcat controller, which a secondary process does not have.
        logcatController.drain(false);
    }

    public void flushLogcatMessenger(){
        // Only usable after init has initialized LogcatClient, which happens only in a secondary
        // process.
        LogcatClient.getInstance().flush();
    }

    /**
     * 得到尾部的最大kb大小的报障日志
     *
     * @param kb 日志尾部的kb大小，注意这个参数后台不会做任何修改，所以如果想要1M，则需要写成1024（kb）
     * @return 返回日志的文本
     */
    public String getLogTail(int kb){
        String log = getLog(LogSource.ALL);
        log = trimLog(kb,log);
        return log;
    }

    /**
     * 得到尾部的最大kb大小的报障日志
     *
     * @param kb 日志尾部的kb大小，注意这个参数后台不会做任何修改，所以如果想要1M，则需要写成1024（kb）
     * @return 返回logcat日志的文本
     */
    public String getLogcatTail(int kb){
        String log = getLog(LogSource.LOGCAT);
        log = trimLog(kb,log);
        return log;
    }

    /**
     * 得到尾部的最大kb大小的报障日志
     *
     * @param kb 日志尾部的kb大小，注意这个参数后台不会做任何修改，所以如果想要1M，则需要写成1024（kb）
     * @return 返回爱奇艺自定义的日志文本
     */
    public String getIqiyiTail(int kb){
        String log = getLog(LogSource.IQIYI);
        log = trimLog(kb,log);
        return log;
    }

    /**
     * Trims by characters, not bytes. For kb=2 the size is 2048, so a 5000-char log keeps
     * substring(2952, 5000). kb=0 returns an empty string. A null log returns a single space. A
     * negative kb, or kb of 2^21 or more (the shift overflows), gives a negative or wrong size.
     */
    private static String trimLog(int kb,String log){
        int bufferSize = kb<<10;
        if(log!=null){

            int logsize = log.length();
            Log.v(TAG, "logsize = " + log.length());

            String templogcat;
            if(log.length()>bufferSize) {
                templogcat = log.substring(logsize-bufferSize, logsize);
            }else {
                templogcat = log;
            }

            Log.v(TAG, "templogcatsize = " + templogcat.length());

            return templogcat;
        }else {
            return " ";
        }
    }

    public boolean isLogcatRegistered(Context context, boolean isScreenOn){
        // Returns whatever ServiceHelper.startRecording reports, passing this process's secondary
        // flag.
        return ServiceHelper.startRecording(isSecondProcess, context, isScreenOn);
    }

    public void refreshLogcat(Context context, boolean isScreenOn){
        Log.v(TAG,"isSecondProcess = " + isSecondProcess);
        // Does nothing unless the logging service is running.
        if (ServiceHelper.isServiceRunning(context)) {
            if (!isSecondProcess){
                // Non-secondary processes stop their own controller; a secondary process delegates
                // to ServiceHelper.finishRecording.
                logcatController.stopRecording();
                if(isLogRegister && isScreenOn){
                    logcatController.clearBuffer();
                    getInstance().setFeedbackComplete(true);
                }
            }else {
                ServiceHelper.finishRecording(isLogRegister,isScreenOn);
            }
        }
    }

    /**
     * Same fallback order as the LOGCAT case of getLog, but reads getLogcatBuffer and returns an
     * explanatory message when no source exists.
     */
    public String getLogcatText(){
        if(logcatController != null){
            return logcatController.getLogcatBuffer();
        } else if (isSecondProcess){
            Log.v(TAG,"now is isSecondProcess,mLogcatController is null");
            return readLogcatDump();
        } else {
            return "mLogcatController is null,and is not SecondProcess";
        }
    }

    public LogcatController getLogcatController(){
        return this.logcatController;
    }

    /**
     * Returns null until init has stored a context.
     */
    public Context getContext() {

        if (null == context) {
            Log.v(TAG, "mContext is  null");
            return null;
        }

        return context;
    }

    /**
     * Stored under "FEEDBACK_SEND_COMPLETE", so it needs the context set by init and outlives this
     * object.
     */
    public void setFeedbackComplete(boolean b) {
        Log.v(TAG, "setFeedBackComplete = " + b);
        PreferenceHelper.getInstance(context).setBoolean("FEEDBACK_SEND_COMPLETE", b);
    }

    public boolean isFeedbackComplete() {
        // Defaults to true when the flag has never been written.
        boolean isFeedBackComplete = PreferenceHelper.getInstance(context).getBoolean("FEEDBACK_SEND_COMPLETE", true);
        Log.v(TAG, "getFeedBackComplete = " + isFeedBackComplete);
        return isFeedBackComplete;
    }

    /**
     * No-op without a local logcat controller.
     */
    public void clearLogcat() {
        if (logcatController != null) {
            Log.v(TAG, "clearLogcatQueue ");
            logcatController.clearBuffer();
        }
    }

    /**
     * Each level forwards to LogHelper with the iqiyi controller, which is null unless init ran in
     * single-process mode.
     */
    public void logVerbose(String tag, String msg, Throwable tr) {
        LogHelper.logVerbose(iqiyiController,tag,msg,tr);
    }
    public void logDebug(String tag, String msg, Throwable tr) {
        LogHelper.logDebug(iqiyiController,tag,msg,tr);
    }
    public void logInfo(String tag, String msg, Throwable tr) {
        LogHelper.logInfo(iqiyiController,tag,msg,tr);
    }
    public void logWarn(String tag, String msg, Throwable tr) {
        LogHelper.logWarn(iqiyiController,tag,msg,tr);
    }
    public void logError(String tag, String msg, Throwable tr) {
        LogHelper.logError(iqiyiController,tag,msg,tr);
    }

    /**
     * Runs "logcat -d" and adds a newline after every line read; on IOException it returns what
     * was read so far.
     */
    private static String readLogcatDump() {
        BufferedReader br = null;
        StringBuilder logcat = new StringBuilder();
        try {
            List<String> commandParam = RuntimeHelper.getLogcatCommand();
            commandParam.add("-d");
            br = RuntimeHelper.execLogcat(commandParam);
            String line = null;
            while ((line = br.readLine()) != null) {
                logcat.append(line).append("\n");
            }
        } catch (IOException e) {
            Log.v(TAG, "unexpected exception", e);
        } finally {
            // The finally block always stops the logcat process, then closes the reader if one was
            // opened.
            RuntimeHelper.stopLogcat();
            Log.v(TAG, "destroyed dump logcat process");
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    Log.v(TAG, "unexpected exception", e);
                }
            }
        }
        return logcat.toString();
    }
}
