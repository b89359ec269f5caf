/*
 * Streams logcat lines from a SingleLogcatReader into a byte queue and controls when that capture
 * stops and how it is read back. initQueue must run before writeLine, clearQueue, executeQueue or
 * readLogcatBuffer, because they use the queue and executor that it builds. handleIntent runs the
 * read loop. The loop ends when the reader returns null or when the static isKilled flag is set,
 * either by the timer from startRecordTimer or by stopRecording. onDestroy then cancels the timer,
 * reports a timeout to the listener, and restarts the service when the reader ended on its own.
 */
package com.velreren.reportold.log.logcat;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;

import com.velreren.reportold.config.RecordSetting;
import com.velreren.reportold.file.PrefStore;
import com.velreren.reportold.listener.holder.LogRecordListenerHolder;
import com.velreren.reportold.log.LogManager;
import com.velreren.reportold.log.api.LogExecutor;
import com.velreren.reportold.log.buffer.LogBuffer;
import com.velreren.reportold.log.circular.CircularQueueExecutor;
import com.velreren.reportold.log.factory.QueueFactory;
import com.velreren.reportold.log.linked.LinkedQueueExecutor;
import com.velreren.reportold.log.logcat.helper.RuntimeHelper;
import com.velreren.reportold.log.logcat.helper.ServiceHelper;
import com.velreren.reportold.log.logcat.reader.SingleLogcatReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 控制Logcat记录日志的行为.
 */
public class LogcatController {
	private static final String TAG = "LogRecord/LogcatController";
	/**
	 * Static, so killProcess calls from every controller instance serialize on the same monitor.
	 */
	private static Object lock = new Object();
	private byte[] lastBytes;
	private String lastLine;
	/**
	 * Static and volatile because the timer callback, stopRecording and killProcess write it while
	 * handleIntent polls it between lines, and every instance shares it.
	 */
	public static volatile boolean isKilled = false;
	private Context context;
	private SingleLogcatReader logcatReader;
	private CountDownTimer timer;
	/**
	 * Set true only by the timer's onFinish; onDestroy reads it to tell a timeout apart from a
	 * manual stop.
	 */
	boolean timedOut = false;
	private QueueFactory<byte[]> logcatBuffer;
	private LogBuffer<byte[]> queueWriter;

	private LinkedBlockingQueue<byte[]> byteQueue; // 用来方面LogBuffer进行入队出出队

	/** 是否打开Logcat(默认表示当前已打开Logcat) **/
	private boolean isLogcatOpen = true;

	private LogExecutor queueExecutor; // logcat队列的执行器
	/**
	 * Set when the reader ran out of lines; onDestroy uses it to restart recording.
	 */
	private boolean isServiceExitUnusual = false; // 服务是否非正常退出

	public LogcatController(Context context) {
		this.context = context;
	}

	/**
	 * 重置非正常退出标志
	 */
	public void resetServiceExitUnusual(){
		isServiceExitUnusual = false;
	}
	/**
	 * 开始记录日志定时器
	 */
	public void startRecordTimer(boolean needAutoUpload) {
		Log.v(TAG, "onStartCommand isAuto = " + needAutoUpload);

		// 配置中设置的最大文件时长来自于配置文件
		if (isLogcatOpen && !needAutoUpload) {
			// Cancelling any earlier timer first keeps two countdowns from both firing onFinish.
			if(timer != null){
				timer.cancel();
				timer = null;
			}

			Log.v(TAG, "timerCount");
			timedOut = false;
			// A value saved under "record_timeout" overrides the configured default; zero or a
			// negative value means no timer is created.
			long timeout = PrefStore.create(context).getLong(
					"record_timeout",
					RecordSetting.getRecordTimeout(context));
			Log.v(TAG, "timeout = " + timeout);

			// 如果超时则进行自动关闭Log(需要进行回调)
			if (timeout > 0) {
				// 开启计时器
				timer = new CountDownTimer(timeout, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
					}

					@Override
					public void onFinish() {
						Log.v(TAG, "CountDownTimer onFinish");

						isKilled = true;
						timedOut = true;
					}
				};

				Log.v(TAG, " mTimer.start();  ");
				timer.start();
			}
		}
	}

	/**
	 * 处理Intent
	 * @param isAuto 是否自动上传Log服务
	 */
	public void handleIntent(boolean isAuto) {
		try {
			Log.v(TAG, "onHanleIntent isAuto = " + isAuto);

			try {
				logcatReader = new SingleLogcatReader();
				// Cleared here so that a kill left over from an earlier run does not end this loop
				// at once.
				isKilled = false;
			} catch (Exception e) {
				Log.v(TAG, "Exception = " + e);
			}

			// A set isKilled breaks out before the pending line is written, which leaves lastLine
			// non-null so that the unusual-exit branch below is skipped.
			while ((lastLine = logcatReader.readNextLine()) != null) {
				if (isKilled) {
					break;
				}

				writeLine(lastLine);
			}

			// 当有异常发生时，且不是手动停止的需要
			if (lastLine == null) {
				Log.v(TAG, " mLogcatReader line  is = " + lastLine);
				// The marker line appended to the queue shows in the recorded data where the
				// stream broke off.
				isServiceExitUnusual = true;
				writeLine(">>>>>>>>>>>>>>>>>>logcat_process_exist_unusual>>>>>>>>>>>>>>>>>>>>");
			}
		} catch (Exception e) {
			Log.v(TAG, "onHanleIntent unexpected exception", e);
		} finally {
			// Runs on every exit path, including exceptions, so the reader is closed even when the
			// loop fails.
			killProcess();
			Log.v(TAG, "logrecord ended");
		}
	}

	/**
	 * 停止Recoding Log
	 */
	public void stopRecording(){
		isKilled = true;
		ServiceHelper.stopRecordingService(context);
	}
	
	/**
	 * Kill mLogcatReader Process
	 */
	private void killProcess() {
		Log.i(TAG, "killProcess mIsKilled = " + isKilled);
		try {
			// Checked once outside the lock to skip locking when the reader is already killed, and
			// again inside so that two racing callers close the reader only once.
			if (!isKilled) {
				synchronized (lock) {
					Log.v(TAG, "mLogcatReader = "
							+ logcatReader.toString());
					if (!isKilled) {
						if (logcatReader != null) {
							logcatReader.close();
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
	 * 服务销毁时的处理
	 */
	public void onDestroy(boolean needAutoUpload) {
		try {
			Log.v(TAG, "OnDestory isAuto = " + needAutoUpload);
			// 截断CountDownTimer
			if (timer != null) {
				Log.v(TAG, "OnDestory cancel timer");
				timer.cancel();
			}

			// 当超时自动关闭以及用户手动关闭，完成数据的回传给界面（sdk）
			if (!needAutoUpload) {
				// On a timeout the queue is cleared and feedback is marked complete, so that a
				// later startService is not refused by its incomplete-feedback check.
				new Thread(new Runnable() {
					@Override
					public void run() {
						killProcess();

						// log运行时间太长，服务自动进行关闭
						if (timedOut) {
							// 清除当前队列中数据，为下次写入新数据做准备
							clearQueue();

							// 释放可以进行建议回传状态，因为此种情况属于自动关闭
							LogManager.getInstance().setFeedbackComplete(true);

							if (LogRecordListenerHolder.getInstance()
									.getListener() != null) {
								LogRecordListenerHolder.getInstance()
										.getListener().logServiceTimeout();
								Log.v(TAG, "log运行时间太长，已自动关闭");
							}
						}
					}
				}).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Stops whichever process RuntimeHelper started last, if one is still held.
			if (RuntimeHelper.getProcess() != null) {
				Log.v(TAG, "OnDestory to kill logcat process");
				RuntimeHelper.stopLogcat();
			}
			Log.v(TAG, "isServiceExitUnusual = " + isServiceExitUnusual);
			if (isServiceExitUnusual) {
				ServiceHelper.stopRecordingService(context);
				// Feedback must be marked complete before the restart, otherwise
				// ServiceHelper.startService would see unfinished feedback and refuse to start.
				LogManager.getInstance().setFeedbackComplete(true);
				// 重启服务
				ServiceHelper.startService(false, context, needAutoUpload);
			}
		}

	}

	/**
	 * 初始化Queue
	 */
	public void initQueue(LogManager.BufferMode queueType) {
		Log.v(TAG, "logcatQueueType is = " + queueType);
		// queueSize is set by its field initializer, so it already holds 14000 when this runs.
		logcatBuffer = new QueueFactory<byte[]>(queueType, queueSize);
		byteQueue = logcatBuffer.getQueue();
		queueWriter = new LogBuffer<byte[]>(byteQueue);
		switch (queueType) {
		case CIRCULAR:
			queueExecutor = new CircularQueueExecutor<byte[]>(byteQueue,
					queueWriter);
			break;
		case LINKED:
			queueExecutor = new LinkedQueueExecutor<byte[]>(byteQueue,
					queueWriter);
			break;
		default:
			// 当前不支持
			break;
		}
		Log.v(TAG, "LogcatController mQueueExcutor init()");
		queueExecutor.init();
	}

	private int queueSize = 14000;

	/**
	 * 将Line转换成byte数组并写入到当前队列中（阻塞状态）
	 * 
	 * @param line
	 *            日志行
	 */
	public void writeLine(String line) {
		if (isLogcatOpen) {
			// String.getBytes() uses the platform default charset, so readers of the queue must
			// decode with that same charset.
			lastBytes = line.getBytes();
			// 添加到被复用的LogcatRecorder Queue中（阻塞状态，需要进行刷新操作）
			logcatBuffer.enqueue(lastBytes);
		}
	}

	/**
	 * 清空队列中数据（结果状态也进行相应的重置操作）
	 */
	public void clearQueue() {
		if (isLogcatOpen) {
			logcatBuffer.clear();
		}
	}

	/**
	 * 将数据队列中数据转换成Log数据
	 * 
	 * @param needReset 重置索引位置
	 */
	public synchronized void executeQueue(boolean needReset) {
		if (isLogcatOpen) {
			// Synchronized together with readLogcatBuffer, so a flush and a read never interleave
			// on the executor.
			queueExecutor.flush(0, needReset);
		}
	}

	/**
	 * 将数据队列中数据转换成Log数据
	 * @return 具体内容
	 */
	public synchronized String readLogcatBuffer() {
		if (isLogcatOpen) {
			return queueExecutor.readLogs(0, false);
		} else {
			// When capture is off, the content comes from a one-shot logcat dump instead of the
			// queue.
			StringBuffer builder = new StringBuffer();
			builder.append(getLogcatBuffer());
			Log.v(TAG, "isLogcatOpen = " + isLogcatOpen);
			return builder.toString();
		}
	}

	/**
	 * 获取Log信息
	 */
	public String getLogcatBuffer() {
		Log.i(TAG, "getLogcatBufferStr");
		return dumpLogcat();
	}

	/**
	 * 获取Logcat内容
	 */
	private static String dumpLogcat() {
		BufferedReader reader = null;
		StringBuilder log = new StringBuilder();
		try {
			List<String> commandLine = RuntimeHelper.getLogcatArgs();
			// With -d logcat prints its current buffer and exits, so the loop below ends instead
			// of waiting for new lines.
			commandLine.add("-d");
			reader = RuntimeHelper.execCommand(commandLine);
			String line;
			while ((line = reader.readLine()) != null) {
				log.append(line).append("\n");
			}
		} catch (IOException e) {
			Log.v(TAG, "unexpected exception", e);
		} finally {
			// Ends the dump process through RuntimeHelper's shared process field; after an
			// IOException, the lines read so far are still returned.
			RuntimeHelper.stopLogcat();
			Log.v(TAG, "destroyed dump logcat process");
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					Log.v(TAG, "unexpected exception", e);
				}
			}
		}
		return log.toString();
	}

}
