/*
 * Reads and stores log size limits and the record timeout through PreferenceHelper. Static getters
 * return the stored value or a default: per-file 10 MB, total 30 MB, logcat upload 2 MB, opType-2
 * upload 1 MB, trace upload 100 KB, and a timeout of 3600000 ms. All sizes are in bytes. Instance
 * setters convert their argument to bytes before storing, so values read back share the defaults'
 * unit.
 */
package com.velreren.report.setting;

import android.content.Context;
import android.util.Log;

import com.velreren.report.file.PreferenceHelper;

public class LogRecordSetting {

	public static LogRecordSetting getInstance() {
		return sInstance;
	}

	private static LogRecordSetting sInstance = new LogRecordSetting();

	/**
	 * A shared static helper that getPrefs fills on first use; every getter and setter reassigns
	 * it.
	 */
	public static PreferenceHelper prefs = null;

	/* 系统log上报的最大大小 */
	private static long logcatMaxSize;

	// 设置获取单个log文件的时候最大值大小
	public static long getEachRecordFileMaxSize(Context context) {
		prefs = getPrefs(context);
		return prefs.getLong("each_record_file_maxsize",
				10 * 1024 * 1024L);
	}

	// 设置获取单个文件的最大大小
	public void setEachRecordFileMaxSize(Context context, long maxsize) {
		prefs = getPrefs(context);
		// maxsize is taken in megabytes: << 10 << 10 multiplies by 1048576, so 10 stores 10485760,
		// the same as the default.
		prefs.setLong("each_record_file_maxsize", (maxsize << 10 << 10));
	}

	/* 获取log记录文件的最大大小 */
	public static long getRecordFileMaxSize(Context context) {
		prefs = getPrefs(context);
		return prefs
				.getLong("record_file_maxsize", 30 * 1024 * 1024L);
	}

	// 设置log记录文件的最大大小
	public void setRecordFileMaxSize(Context context, long maxsize) {
		prefs = getPrefs(context);
		prefs.setLong("record_file_maxsize", (maxsize << 10 << 10));
	}

	// 设置系统log上报大小
	public void setUploadLogcatRecordMaxSize(Context context, long maxsize) {
		prefs = getPrefs(context);
		// Upload limits are taken in kilobytes: << 10 multiplies by 1024, so 2048 stores 2097152,
		// matching the 2 MB default.
		prefs.setLong("logcat_upload_record_maxsize", (maxsize << 10));
	}

	// 获取系统向服务器上报个log文件大小 2048k
	public static long getUploadLogcatRecordMaxSize(Context context) {
		prefs = getPrefs(context);
		// The value is also kept in a static field, which holds only the last value read.
		logcatMaxSize = prefs.getLong("logcat_upload_record_maxsize",
				2 * 1024 * 1024L);
		Log.i("LogRecord/LogRecordSetting ", "getUploadLogcatRecordMaxSize = "
				+ logcatMaxSize);
		return logcatMaxSize;
	}

	// 获取用众测向服务器上报最大值 1024k
	private static long uploadIqiyiRecordMaxSize;

	public static long getUploadRecordIQIYIMaxSize(Context context) {
		prefs = getPrefs(context);
		uploadIqiyiRecordMaxSize = prefs.getLong(
				"iqiyi_upload_record_maxsize", 1024 * 1024L);
		Log.i("LogRecord/LogRecordSetting ", "getUploadRecordIQIYIMaxSize = "
				+ uploadIqiyiRecordMaxSize);
		return uploadIqiyiRecordMaxSize;
	}

	// 设置用众测向服务器上报最大值 1024k
	public void setUploadRecordIQIYIMaxSize(Context context, long maxsize) {
		prefs = getPrefs(context);
		prefs.setLong("iqiyi_upload_record_maxsize", (maxsize << 10));
	}

	// 设置trace上报大小
	public void setTraceUploadRecordMaxSize(Context context, long maxsize) {
		prefs = getPrefs(context);
		prefs.setLong("trace_upload_record_maxsize", (maxsize << 10));
	}

	// 获取trace信息向服务器上报大上 100k
	public static long getTraceUploadRecordMaxSize(Context context) {
		prefs = getPrefs(context);
		return prefs.getLong("trace_upload_record_maxsize",
				100 * 1024L);
	}

	public static PreferenceHelper getPrefs(Context context) {
		// Only the first context's helper is cached; once prefs is set, later contexts are not
		// used.
		if (null == prefs) {
			prefs = PreferenceHelper.getInstance(context);
		}
		return prefs;
	}

	// 设置日志开关关闭的定时时间 1个小时 3600000;
	public void setRecordTimeout(Context context, long miss) {
		prefs = getPrefs(context);
		// The timeout is stored unchanged, in milliseconds, unlike the size setters.
		prefs.setLong("record_timeout", miss);
	}

	// 获取日志开关关闭的定时时间 1个小时
	public static long getRecordTimeout(Context context) {
		prefs = getPrefs(context);
		return prefs.getLong("record_timeout", 3600000L);
	}
}
