/*
 * Starts shell commands, mostly logcat, and hands their output back as readers or streams. It
 * keeps the most recent process in one static field so that stopLogcat can end it later.
 * execCommand probes for a first line; if none comes, it retries the command as a single string
 * and then through su. The kill helpers destroy a process and fall back to killing it by a pid
 * parsed from its text form. Monkey-test detection uses ActivityManager on newer SDKs and a scan
 * of ps output otherwise.
 */
package com.velreren.reportold.log.logcat.helper;

import android.app.ActivityManager;
import android.os.Build;
import android.util.Log;

import com.velreren.reportold.file.FileHelper;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RuntimeHelper {
	
	private static final String LOG_TAG = "LogRecord/RuntimeHelper";
	/**
	 * Overwritten by each execCommand, execShell, execSu and execToStream call, so starting a new
	 * command drops the handle to the earlier one.
	 */
	private static Process process;
	
	public static Process getProcess(){
		return process;
	}
	
	public static List<String> getLogcatArgs() {
		// Returns a fresh mutable list on each call, so callers such as dumpLogcat can append
		// options like -d.
		return new ArrayList<String>(Arrays.asList("logcat","-v","threadtime"));
	}
	
	public static BufferedReader openLogcatReader() throws IOException {
		return RuntimeHelper.execCommand(getLogcatArgs());
	}
	
	public static BufferedReader execCommand(List<String> args) throws IOException {
		Log.i(LOG_TAG, "args = " + args);
		process = Runtime.getRuntime().exec(toTypedArray(args, String.class));
		BufferedReader buffReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 8*1024);
		// Marking before the probe read lets reset() give the probed first line back to the
		// caller.
		buffReader.mark(8*1024);
		String line = buffReader.readLine();
		if (line != null) {
			buffReader.reset();
			return buffReader;
		} else {
			// The argument-array form produced no output, so its process is ended and the same
			// arguments are retried as one space-joined string.
			RuntimeHelper.stopLogcat();
			return execShell(args);
		}
	}
	/**
	 * 以参数数组方式读取不到内容时，调用此方法以拼接后的命令行运行
	 */
	private static BufferedReader execShell(List<String> args) throws IOException {
		process = Runtime.getRuntime().exec(android.text.TextUtils.join(" ", args));
		PrintStream shellStream = null;
		try {
			shellStream = new PrintStream(new BufferedOutputStream(process.getOutputStream(), 8*1024));
			// Nothing is written; the stream is only flushed and closed, which gives the child an
			// end of input.
			shellStream.flush();
		} finally {
			if (shellStream != null) {
				shellStream.close();
			}
		}
		BufferedReader buffReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 8*1024);
		buffReader.mark(8*1024);
		String line = buffReader.readLine();
		if (line != null) {
			buffReader.reset();
			return buffReader;
		} else {
			RuntimeHelper.stopLogcat();
			// Still no output, so the last attempt goes through su.
			return execSu(args);
		}
	}
	/***
	 * 当无法直接获取到Logcat内容时，调用此方法通过SU权限执行
	 */
	private static BufferedReader execSu(List<String> args) throws IOException {
		process = Runtime.getRuntime().exec("su");
		PrintStream shellStream = null;
		try {
			shellStream = new PrintStream(new BufferedOutputStream(process.getOutputStream(), 8*1024));
			String command = android.text.TextUtils.join(" ", args);
			// The joined command is sent to su as one input line, and the input is then closed so
			// the shell exits after running it; this reader is returned without a probe.
			shellStream.println(command);
			shellStream.flush();
		} finally {
			if (shellStream != null) {
				shellStream.close();
			}
		}
		BufferedReader buffReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 8*1024);
		return buffReader;
	}

	@SuppressWarnings("unchecked")
	private static <T> T[] toTypedArray(List<T> list, Class<T> componentClass) {
		// Reflection builds an array of the real component type, because a generic T[] cannot be
		// created directly.
		T[] res = (T[]) Array.newInstance(componentClass, list.size());
		for (int i = 0; i < list.size(); i++) {
			res[i] = list.get(i);
		}
		return res;
	}
	/**
	 * 此种杀进程的机制只能杀掉属于当前用户的，其他的无能为力
	 */
	private static void killProcess(Process proc) {
		if (proc == null) {
			return;
		}
		final int pid = getPid(proc);
		if (pid == 0) {
			return;
		}
		try {
			android.os.Process.killProcess(pid);
		} catch (Exception ex) {
			try {
				proc.destroy();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 从Process的toString结果中解析出pid，失败时返回0
	 */
	private static int getPid(Process proc) {
		final String str = proc.toString();
		try {
			// For a string such as "Process[pid=1234]", the text between the first "=" and the
			// first "]" parses to 1234; any parse failure yields 0.
			return Integer.parseInt(str.substring(
					str.indexOf("=") + 1, str.indexOf("]")));
		} catch (Exception e) {
			return 0;
		}
	}
	private static void destroyProcess(Process proc) {
		try {
			proc.destroy();
			// exitValue throws if the process has not exited yet, which sends control on to the
			// pid-based kill.
			proc.exitValue();
		} catch (Exception e) {
			killProcess(proc);
		}
	}
	/**
	 * 结束Log操作
	 */
	public static void stopLogcat() {
		try {
			// A null process makes destroy throw, and killProcess(null) then simply returns;
			// either way the field is cleared.
			process.destroy();
			process.exitValue();
		} catch (Exception e) {
			killProcess(process);
		} finally {
			process = null;
		}
	}
	private static String findMonkeyProcess() throws IOException {
		Log.i(LOG_TAG, "Here go into Monkey check");
		Log.i(LOG_TAG, "ps | grep -c \"com.android.commands.monkey\"");
		String monkeyProcessInfo = null;

		// Uses a local Process, so the shared field and any logcat process it holds are left
		// untouched.
		Process process = Runtime.getRuntime().exec("ps");
		BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 8 * 1024);
		Log.i(LOG_TAG, "reader = " + reader.toString());
		String line;
		try {
			while ((line = reader.readLine()) != null) {
				if (line.contains("com.android.commands.monkey")) {
					monkeyProcessInfo = line;
					break;
				}
			}
		} catch (IOException e) {
			Log.v(LOG_TAG, "monkey unexpected exception " + e.getMessage());
		} finally {
			RuntimeHelper.destroyProcess(process);
			Log.v(LOG_TAG, "destroyed monkey process");
			try {
				reader.close();
			} catch (IOException e) {
				Log.v(LOG_TAG, "unexpected exception", e);
			}
		}
		return monkeyProcessInfo;
	}
	/**
	 * 通过此方法判断测试用例是否在运行
	 */
	public static boolean isMonkeyRunning() {
		// Use ActivityManager.isUserAMonkey() if SDK level >= FROYO
		if (SdkVersionHelper.getSdkInt() >= Build.VERSION_CODES.FROYO) {
			return ActivityManager.isUserAMonkey();
		} else {
			return checkMonkey();
		}
	}
	private static boolean checkMonkey() {
		String monkeyProcessInfo;
		try {
			// An IOException while running ps counts as no monkey running.
			monkeyProcessInfo = findMonkeyProcess();
			if (monkeyProcessInfo == null) {
				return false;
			}
			Log.v(LOG_TAG, "monkeyProcessInfo = " + monkeyProcessInfo);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * 将命令的输出直接写入到指定的流中
	 */
	public static void execToStream(List<String> args, OutputStream outputStream) throws IOException {
		Log.i(LOG_TAG, "args = " + args);
		// There is no fallback here: the argument array runs once, and all its output is copied
		// before the process is stopped.
		process = Runtime.getRuntime().exec(toTypedArray(args, String.class));
		InputStream reader = process.getInputStream();
		FileHelper.copyStream(reader, outputStream);
		if (process != null) {
			RuntimeHelper.stopLogcat();
		}
	}
}
