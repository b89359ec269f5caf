/*
 * Formats log records into single text lines and passes them to an AppLogController, with level
 * helpers that each supply a one-letter priority. format joins timestamp, priority, process id,
 * thread id, package name, tag and message, then appends the throwable's stack trace when one is
 * given. The package name is fetched from the LogManager context and cached in a static field. The
 * timestamp and last date are static fields too, shared by every caller.
 */
package com.velreren.reportold.log.controller.util;

import android.content.Context;
import android.util.Log;

import com.velreren.reportold.file.LogTimeFormat;
import com.velreren.reportold.log.LogManager;
import com.velreren.reportold.log.controller.AppLogController;

import java.util.Date;

public class AppLogUtils {

	/**
	 * Sentinel that getPackageName compares packageName against to tell whether the real name is
	 * cached yet.
	 */
	private static String defaultPackageName = "unkonow package name";
	private static String packageName = "unkonow package name";
	private static Date lastDate;
	private static String timestamp = "";

	public static void log(AppLogController logRecord, String priority, String tag,
	        String msg, Throwable tr) {
	    if (logRecord != null) {
	    	logRecord.write(format(priority, tag, msg, tr));
	    }
	}

	public static String format(String priority, String tag, String msg, Throwable tr) {
		Date date = new Date();
		// After this check lastDate always equals the new date; the branch only swaps the
		// reference.
		if (null == lastDate || !date.equals(lastDate)) {
			lastDate = date;
		}
		timestamp = LogTimeFormat.format(lastDate);
		StringBuffer sb = new StringBuffer();
		sb.append(timestamp).append(" ").append(priority).append(" ").append(android.os.Process.myPid())
		.append(" ").append(android.os.Process.myTid()).append(" ").append(getPackageName()).append(" ").append(tag).append("  : ")
		.append(msg);
		if (null != tr) {
			// The stack trace follows the message directly, with no separator.
			sb.append(Log.getStackTraceString(tr));
		}
		return sb.toString();
	}

	public static void logDebug(AppLogController logRecord, String tag, String msg, Throwable tr) {
	    log(logRecord, "D", tag, msg, tr);
	}

	public static void logError(AppLogController logRecord, String tag, String msg, Throwable tr) {
	    log(logRecord, "E", tag, msg, tr);
	}

	public static void logInfo(AppLogController logRecord, String tag, String msg, Throwable tr) {
	    log(logRecord, "I", tag, msg, tr);
	}

	public static void logVerbose(AppLogController logRecord, String tag, String msg,
	        Throwable tr) {
	    log(logRecord, "V", tag, msg, tr);
	}

	/**
	 * Unlike the other levels, this also echoes to Logcat at verbose level before recording under
	 * "M".
	 */
	public static void logMeasure(AppLogController logRecord, String tag, String msg, Throwable tr) {
		if (null != tr) {
			Log.v(tag, msg, tr);
		} else {
			Log.v(tag, msg);
		}
		log(logRecord, "M", tag, msg, tr);
	}

	public static void logWarn(AppLogController logRecord, String tag, String msg, Throwable tr) {
	    log(logRecord, "W", tag, msg, tr);
	}
	
	private static String getPackageName() {
		// Once the cached name differs from the sentinel it is returned without touching the
		// context.
		if (!defaultPackageName.equals(packageName) && packageName != null) {
			if (null == packageName) {
				Log.v("AcmeLogHelper", "packagename is null");
			}
			return packageName;
		}
		try {
			Context context = LogManager.getInstance().getContext();
			if (null == context) {
				Log.v("LogRecord/AcmeLogUtils", "context is null");
				// With no context a fixed fallback is returned and nothing is cached, so a later
				// call tries the context again.
				return "com.acme.video";
			}
			packageName = context.getPackageName();
		} catch (Exception e) {
			Log.v("LogRecord/AcmeLogUtils", "context.getPackageName() Exception");
		    e.printStackTrace();
		}
		// If getPackageName threw, this is still the sentinel text.
		return packageName;
	}
}
