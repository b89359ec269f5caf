/*
 * Builds one text line per log call and hands it to a controller. The per-level methods only fix a
 * one-letter level and call log, which does nothing for a null controller and otherwise passes the
 * formatLine result to writeLog. formatLine joins time, level, process id, thread id, package
 * name, module and message, and appends the throwable's stack trace when one is given. The package
 * name is looked up through the LogManager context and cached in a static field; the time fields
 * are static as well, which is why formatLine is synchronized.
 */
package com.velreren.report.log.controller.util;

import android.content.Context;
import android.os.Process;
import android.util.Log;

import com.velreren.report.file.DateFormatter;
import com.velreren.report.log.LogManager;
import com.velreren.report.log.controller.IqiyiLogController;

import java.util.Date;

/**
 * 日志类可以外部调用（debug、error、info、verbose、warn）
 */
public class LogHelper {

    public static void logDebug(IqiyiLogController iqiyiLogController, String module, String message, Throwable t) {
        log(iqiyiLogController, "D", module, message, t);
    }

    public static void logError(IqiyiLogController iqiyiLogController, String module, String message, Throwable t) {
        log(iqiyiLogController, "E", module, message, t);
    }

    public static void logInfo(IqiyiLogController iqiyiLogController, String module, String message, Throwable t) {
        log(iqiyiLogController, "I", module, message, t);
    }

    public static void logVerbose(IqiyiLogController iqiyiLogController, String module, String message, Throwable t) {
        log(iqiyiLogController, "V", module, message, t);
    }

    public static void logWarn(IqiyiLogController iqiyiLogController, String module, String message, Throwable t) {
        log(iqiyiLogController, "W", module, message, t);
    }

    public static void log(IqiyiLogController iqiyiLogController, String level, String module, String message, Throwable t) {
        // A null controller silently drops the line.
        if (iqiyiLogController != null) {
        	iqiyiLogController.writeLog(formatLine(level, module, message, t));
        }
    }

    public static synchronized String formatLine(String level, String module, String message, Throwable t) {
		StringBuffer buffer;
		buffer = new StringBuffer();
		Date date = new Date();
		// Either way lastDate ends up equal to the current time; the check only skips the
		// assignment when they are already equal.
		if (lastDate == null || !date.equals(lastDate)) {
			lastDate = date;
		}
		formattedTime = DateFormatter.format(lastDate);
		// For level "E", module "Net" and message "timeout", the line ends with "E", the pid, the
		// tid, the package name, then "Net  : timeout", with two spaces before the colon.
		buffer.append(formattedTime).append(" ").append(level).append(" ")
				.append(Process.myPid()).append(" ")
				.append(Process.myTid()).append(" ").append(getPackageName())
				.append(" ").append(module).append("  : ").append(message);
		if (t != null) {
			// The stack trace follows the message directly, with no separator added.
			buffer.append(Log.getStackTraceString(t));
		}
		return buffer.toString();
    }

    private static String getPackageName() {
		// Once a real name has been cached, it is returned without touching the context again.
		if (!defaultPackageName.equals(packageName)
				&& packageName != null) {
			if (packageName == null) {
				Log.v("IqiyiLogHelper", "packagename is null");
			}
			return packageName;
		}
		try {
			Context context = LogManager.getInstance().getContext();
			// The fallback name is returned without being cached, so the lookup is retried on the
			// next call.
			if (context == null) {
				Log.v("LogRecord/IqiyiLogUtils", "context is null");
				return "com.velreren.video";
			}
			packageName = context.getPackageName();
		} catch (Exception e) {
			Log.v("LogRecord/IqiyiLogUtils",
					"context.getPackageName() Exception");
			e.printStackTrace();
		}
		return packageName;
	}

    /**
     * Marks the name as not yet looked up; packageName starts equal to it.
     */
    private static String defaultPackageName = "unkonow package name";
    private static String packageName = "unkonow package name";
    private static Date lastDate = null;
	private static String formattedTime = "";
}
