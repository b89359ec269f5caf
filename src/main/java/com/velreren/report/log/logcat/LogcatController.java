/*
 * Records the device log stream into an in-memory byte queue and manages the lifetime of that
 * recording. readLogcat pulls lines from a SingleLogcatReader and hands each one to writeLine.
 * writeLine encodes the line to bytes and enqueues it into the QueueManager built by initQueue, so
 * initQueue must run before any line is written, drained or read back. The static isKilled flag is
 * the shared stop signal: the countdown from startTimer, stopRecording and stopReader all set it,
 * and the read loop checks it after each line. destroy cancels the timer and closes the reader and
 * logcat process, and asks ServiceHelper for a new recording when the stream ended on its own.
 */
package com.velreren.report.log.logcat;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;

import com.velreren.report.file.PreferenceHelper;
import com.velreren.report.listener.registry.ListenerHolder;
import com.velreren.report.log.LogManager;
import com.velreren.report.log.logcat.helper.RuntimeHelper;
import com.velreren.report.log.logcat.helper.ServiceHelper;
import com.velreren.report.log.logcat.reader.SingleLogcatReader;
import com.velreren.report.log.queue.QueueExecutor;
import com.velreren.report.log.queue.buffer.LogBuffer;
import com.velreren.report.log.queue.circular.CircularQueueExecutor;
import com.velreren.report.log.queue.factory.QueueManager;
import com.velreren.report.log.queue.linked.LinkedQueueExecutor;
import com.velreren.report.setting.LogRecordSetting;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class LogcatController {
    private Context context;

    /**
     * Static, so every instance and thread shares one stop flag; volatile makes a write from the
     * timer or another thread visible to the loop in readLogcat without locking.
     */
    public static volatile boolean isKilled = false;
    /**
     * Static monitor used by stopReader so that only one caller closes the reader; being static,
     * it is shared across all instances.
     */
    private static Object lock = new Object();
    private SingleLogcatReader reader;

    private CountDownTimer timer;
    private String logLine;
    private byte[] lineBytes;

    /**
     * Set only by the timer's onFinish; destroy reads it to tell a timeout stop from other stops,
     * and clears the buffer and notifies the listener only in that case.
     */
    boolean timedOut = false;

    private QueueManager<byte[]> logQueue;
    /**
     * Never reassigned in this class; when false, writes, clears and drains do nothing and
     * getLogcat falls back to a one-shot dump.
     */
    private boolean isEnabled = true;
    private LinkedBlockingQueue<byte[]> queue;

    private QueueExecutor queueExecutor;
    private LogBuffer<byte[]> logBuffer;

    /**
     * Set when the reader returns null, meaning the stream ended by itself rather than through
     * isKilled; destroy then stops the service and asks for a new recording.
     */
    private boolean isServiceExitUnusual = false;
    private int queueCapacity = 14000;

    public LogcatController(Context context){
        this.context = context;
    }

    public void resetServiceExit() {
        isServiceExitUnusual = false;
    }

    /**
     * Arms a one-shot countdown only in manual mode; auto mode runs without a time limit. Any
     * earlier timer is cancelled first, so two countdowns never overlap. The stored record_timeout
     * preference wins over the LogRecordSetting default, and a value of zero or less arms no
     * timer.
     */
    public void startTimer(boolean isAutoMode) {
        Log.v("LogRecord/LogcatController", "onStartCommand isAuto = " + isAutoMode);
        if (isEnabled) {
            if (!isAutoMode) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                Log.v("LogRecord/LogcatController", "timerCount");
                timedOut = false;
                long timeout = PreferenceHelper.getInstance(context).getLong("record_timeout"
                        , LogRecordSetting.getRecordTimeout(context));
                Log.v("LogRecord/LogcatController", "timeout = " + timeout);
                if (timeout > 0) {
                    // Ticks every 1000 ms, but onTick does nothing and only onFinish matters: with
                    // a timeout of 60000, onFinish fires once after about a minute and stops the
                    // read loop after its current line.
                    timer = new CountDownTimer(timeout, 1000) {

                        public void onTick(long millisUntilFinished) {
                        }

                        public void onFinish() {
                            Log.v("LogRecord/LogcatController", "CountDownTimer onFinish");
                            isKilled = true;
                            timedOut = true;
                        }
                    };
                    Log.v("LogRecord/LogcatController", " mTimer.start();  ");
                    timer.start();
                }
            }
        }
    }

    /**
     * Blocks the calling thread until the stream ends or isKilled is set. isKilled is reset right
     * after the reader is created, so a flag left over from an earlier run does not end this one
     * at once.
     */
    public void readLogcat(boolean isAutoMode) {
        try {
            Log.v("LogRecord/LogcatController", "onHanleIntent isAuto = " + isAutoMode);
            try {
                reader = new SingleLogcatReader();
                isKilled = false;
            } catch (Exception e) {
                Log.v("LogRecord/LogcatController", "Exception = " + e);
                return;
            }


            // readLine runs before isKilled is checked, so one more line may be read after a stop
            // request; that line is dropped, not written.
            while (((logLine = reader.readLine()) != null)
                    && !isKilled) {
                writeLine(logLine);
            }
            // logLine is null only when the stream ended; a stop through isKilled leaves the last
            // line read here. So only end of stream writes the marker line and flags the exit as
            // unusual.
            if (logLine == null) {
                Log.v("LogRecord/LogcatController", " mLogcatReader line  is = " + logLine);
                isServiceExitUnusual = true;
                writeLine(">>>>>>>>>>>>>>>>>>logcat_process_exist_unusual>>>>>>>>>>>>>>>>>>>>");
            }
        } catch (Exception e) {
            Log.v("LogRecord/LogcatController", "onHanleIntent unexpected exception", e);
        } finally {
            // Runs on every way out of the loop, whether it ended by a stop, by end of stream or
            // by an exception.
            stopReader();
            Log.v("LogRecord/LogcatController", "logrecord ended");
        }
    }

    public void stopRecording() {
        isKilled = true;
        ServiceHelper.stopRecordingService(context);

    }

    /**
     * Double-checked close: the outer test skips the lock once stopped, and the inner test under
     * the lock lets only one thread close the reader and set isKilled. Exceptions are printed and
     * swallowed.
     */
    private void stopReader() {
        Log.i("LogRecord/LogcatController", "killProcess mIsKilled = " + isKilled);
        try {
            if (!isKilled) {
                synchronized (lock) {
                    Log.v("LogRecord/LogcatController", "mLogcatReader = " + reader.toString());
                    if (!isKilled) {
                        if (reader != null) {
                            reader.close();
                            isKilled = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In manual mode, stopReader and the timeout handling run on a new thread. The finally block
     * still closes the reader and stops any logcat process on the calling thread, whatever the
     * mode and even after an exception.
     */
    public void destroy(final boolean isAutoMode) {
        try {
            Log.v("LogRecord/LogcatController", "OnDestory isAuto = " + isAutoMode);

            if (timer != null) {
                Log.v("LogRecord/LogcatController", "OnDestory cancel timer");
                timer.cancel();
            }

            //非自动模式
            if (!isAutoMode) {
                // Force kill the process and writeLines thread
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        stopReader();
                        // Only a timer-driven stop discards the buffered lines and marks feedback
                        // complete, so a later startRecording is not refused, before the listener
                        // hears of the timeout.
                        if (timedOut) {
                            clearBuffer();
                            // need to init state info at the normal time
                            LogManager.getInstance().setFeedbackComplete(true);
                            if (ListenerHolder.getInstance().getListener() != null) {
                                ListenerHolder.getInstance().getListener().logServiceTimeout();
                                Log.v("LogRecord/LogcatController", "log运行时间太长，已自动关闭");
                            }
                        }
                    }
                });
                thread.start();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (reader != null) {
                reader.close();
            }
            if (RuntimeHelper.getProcess() != null) {
                Log.v("LogRecord/LogcatController", "OnDestory to kill logcat process");
                RuntimeHelper.stopLogcat();
            }
            Log.v("LogRecord/LogcatController", "isServiceExitUnusual = " + isServiceExitUnusual);
            // Resetting the feedback flag lets the completion check in startRecording pass;
            // isSecondProcess false there means the service is started directly in this process.
            if (isServiceExitUnusual) {
                // when logcat process occurred in some exception, stop log service
                ServiceHelper.stopRecordingService(context);
                // need to init state info at the unusual time
                LogManager.getInstance().setFeedbackComplete(true);
                ServiceHelper.startRecording(false, context, isAutoMode);
            }
        }

    }


    /**
     * CIRCULAR and LINKED each get their own executor over the same queue and LogBuffer, and the
     * executor's init runs last.
     */
    public void initQueue(LogManager.BufferMode logcatQueueType) {

        Log.v("LogRecord/LogcatController", "logcatQueueType is = " + logcatQueueType);
        logQueue = new QueueManager<byte[]>(logcatQueueType, queueCapacity);
        queue = logQueue.getQueue();
        logBuffer = new LogBuffer<byte[]>(queue);

        switch (logcatQueueType) {
            case CIRCULAR:
                queueExecutor = new CircularQueueExecutor<byte[]>(queue, logBuffer);
                break;
            case LINKED:
                queueExecutor = new LinkedQueueExecutor<byte[]>(queue, logBuffer);
                break;
            default:
                break;
        }
        Log.v("LogRecord/LogcatController", "LogcatController mQueueExcutor init()");
        queueExecutor.init();
    }

    /**
     * Encodes with the platform default charset; lineBytes holds only the most recent line.
     */
    public void writeLine(String line) {
        if (isEnabled) {
            lineBytes = line.getBytes();
            logQueue.enqueue(lineBytes);
        }
    }

    public void clearBuffer() {
        if (isEnabled) {
            logQueue.clear();
        }
    }

    /**
     * Synchronized together with getLogcat, so a flush and a read of the executor never overlap on
     * one instance; the executor gets offset 0 and the caller's isEnd.
     */
    public synchronized void drain(boolean isEnd) {
        if (isEnabled) {
            queueExecutor.flush(0, isEnd);
        }
    }

    /**
     *
     * @return the recorded log lines, or a fresh logcat dump when recording is disabled.
     */

    public synchronized String getLogcat() {
        // When recording is on, the text comes from the queued lines; otherwise a new logcat
        // process is run for a one-time dump.
        if(isEnabled) {
            return queueExecutor.readLog(0, false);
        }else{
            StringBuffer sBResult = new StringBuffer();
            sBResult.append(getLogcatBuffer());
            Log.v("LogRecord/LogcatController", "isLogcatOpen = " + isEnabled);
            return sBResult.toString();
        }
    }

    public String getLogcatBuffer(){
        Log.i("LogRecord/LogcatController", "getLogcatBufferStr");
        return dumpLogcat();
    }

    /**
     * Dumps logcat.
     */
    private static String dumpLogcat() {
        BufferedReader inputStream = null;
        StringBuilder sb = new StringBuilder();
        try {
            List<String> arguments = RuntimeHelper.getLogcatCommand();
            // -d makes logcat print its buffer and exit, so the loop below reaches end of stream;
            // readLine strips each newline, so it is added back.
            arguments.add("-d");
            inputStream = RuntimeHelper.execLogcat(arguments);
            String inputStr = null;
            while ((inputStr = inputStream.readLine()) != null) {
                sb.append(inputStr);
                sb.append("\n");
            }

        } catch (IOException e) {
            Log.v("LogRecord/LogcatController", "unexpected exception", e);
        } finally {
            // The dump process is stopped even after a read error, and an IOException returns
            // whatever was read so far, possibly an empty string.
            RuntimeHelper.stopLogcat();
            Log.v("LogRecord/LogcatController", "destroyed dump logcat process");
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.v("LogRecord/LogcatController", "unexpected exception", e);
                }
            }
        }
        return  sb.toString();
    }

}
