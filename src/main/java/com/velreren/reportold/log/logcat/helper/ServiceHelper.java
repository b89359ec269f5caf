/*
 * Decides whether log recording may start, and starts or stops LogcatRecordingService or its
 * messenger-driven counterpart. startService refuses while the previous feedback is unfinished or
 * while free disk space is below the configured maximum file size; it tells the listener only on
 * non-automatic runs. Before starting, it marks feedback incomplete, which blocks further starts
 * until something marks it complete again, as stopMessenger and LogcatController do.
 */
package com.velreren.reportold.log.logcat.helper;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.velreren.reportold.config.RecordSetting;
import com.velreren.reportold.file.FileHelper;
import com.velreren.reportold.listener.holder.LogRecordListenerHolder;
import com.velreren.reportold.log.LogManager;
import com.velreren.reportold.log.logcat.messenger.LogcatClient;
import com.velreren.reportold.log.logcat.service.LogcatRecordingService;

import java.util.List;

public class ServiceHelper {

	private static final String TAG = "LogRecord/ServiceHelper";

	/**
	 * 开始记录服务
	 */
	public synchronized static boolean startService(boolean isSecondProcess,
			Context context, boolean needAutoUpload) {
		Log.v(TAG, "startService  isSecondProcess = " + isSecondProcess);
		boolean isRunning = isServiceRunning(context);
		Log.v(TAG, "isServiceRunning = " + isRunning);
		// An already running service counts as success, with no checks and no listener calls.
		if (!isRunning) {
			// 获取最后一次提交的状态
			boolean lastSendComplete = LogManager.getInstance()
					.isFeedbackComplete();
			Log.v(TAG, "lastSendComplete = " + lastSendComplete);

			if (!lastSendComplete) {
				if (LogRecordListenerHolder.getInstance().getListener() != null
						&& !needAutoUpload) {
					LogRecordListenerHolder.getInstance().getListener()
							.feedbackIsNotComplete();
				}
				return false;
			}

			// 获取存储信息
			String storeDiskPath;
			// Free space is measured on external storage when it is mounted, otherwise in the app
			// cache directory.
			if (FileHelper.isSdCardMounted()) {
				storeDiskPath = Environment.getExternalStorageDirectory()
						.getPath();
			} else {
				storeDiskPath = context.getCacheDir().getPath();
			}

			// 获取当前路径下的空闲大小（不是实际大小）
			long freeSize = FileHelper.getAvailableSpace(storeDiskPath);
			Log.v(TAG, "startService freeSize = " + freeSize);

			// 空闲空间小于配置的大小时不开始记录
			if (freeSize < RecordSetting.getRecordFileMaxSize(context)) {
				if (LogRecordListenerHolder.getInstance().getListener() != null
						&& !needAutoUpload) {
					LogRecordListenerHolder.getInstance().getListener()
							.noMemoryInDisk();
				}
				return false;
			}

			if (LogRecordListenerHolder.getInstance().getListener() != null
					&& !needAutoUpload) {
				LogRecordListenerHolder.getInstance().getListener()
						.onStartRecordShow();
			}

			// 将当前的状态设置为未提交
			LogManager.getInstance().setFeedbackComplete(false);

			// A second process gets a start message through LogcatClient instead of an Intent.
			if (!isSecondProcess) {
				// 通过不同的Intent来控制是否为自动提交
				startRecordingService(context, needAutoUpload);
			} else {
				notifyStart();
			}
		}

		return true;
	}

	/**
	 * 开启记录Service
	 */
	public static void startRecordingService(Context context,
			boolean needAutoUpload) {
		Intent intent = new Intent(context, LogcatRecordingService.class);
		// 通过不同的Intent来控制是否为自动提交
		intent.putExtra("isAuto", needAutoUpload);
		context.startService(intent);
	}

	/**
	 * 通过消息发送开始指令
	 */
	public static void notifyStart() {
		LogcatClient.getInstance().sendStart();
	}

	/**
	 * 停止各种客户端操作
	 */
	public static void stopMessenger(boolean clearQueue,
			boolean isUploadComplete) {
		LogcatClient.getInstance().sendKillFlag();
		LogcatClient.getInstance().sendStop();
		// The queue is cleared and feedback marked complete only when both flags are true;
		// otherwise the next startService is still refused.
		if (clearQueue && isUploadComplete) {
			LogcatClient.getInstance().clearQueue();
			LogManager.getInstance().setFeedbackComplete(true);
		}
	}

	/**
	 * 判断记录服务是否正在运行
	 */
	public static boolean isServiceRunning(Context context) {
		final String className = LogcatRecordingService.class.getName();
		// Matches on the app's own package name plus the service class name, so only this app's
		// service counts as running.
		final ComponentName toCheck = new ComponentName(context.getPackageName(), className);

		// 获取ActivityManager;
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		// 通过ActivityManager获取正在运行的Service
		List<ActivityManager.RunningServiceInfo> infoList = am
				.getRunningServices(Integer.MAX_VALUE);
		// A null list from ActivityManager is treated as the service not running.
		if (infoList != null) {
			for (ActivityManager.RunningServiceInfo serviceInfo : infoList) {
				if (serviceInfo != null
						&& toCheck.equals(serviceInfo.service)) {
					Log.v(TAG, className + " is already running");
					return true;
				}
			}
		}
		
		Log.v(TAG, "LogcatRecordingService is not running ");
		return false;
	}

	/**
	 * 关闭该服务
	 */
	public static synchronized void stopRecordingService(Context context) {
		Intent intent = new Intent(context, LogcatRecordingService.class);
		context.stopService(intent);
	}
}
