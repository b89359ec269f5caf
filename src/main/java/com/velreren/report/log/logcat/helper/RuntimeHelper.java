package com.velreren.report.log.logcat.helper;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.text.TextUtils;
import android.util.Log;

import com.velreren.report.file.FileHelper;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Helper class to build and execute logcat command
 *
 */
public class RuntimeHelper {
    private static Process process;

    public static Process getProcess() {
        return process;
    }
    public static List<String> getLogcatCommand() {
        return new ArrayList<String>(Arrays.asList("logcat", "-v", "threadtime"));
    }

    /**
     * Executes logcat and returns the reader attached to it's output.
     *
     * @return BufferedReader among the fresh output of the logcat utility
     * @throws IOException if an I/O error has occurred
     */
    public static BufferedReader openLogcat() throws IOException {
        List<String> arguments = RuntimeHelper.getLogcatCommand();
        return execLogcat(arguments);
    }

    /**
     * Executes the provided command list and returns the reader attached to
     * it's output.
     *
     * @param args The logcat command
     * @return BufferedReader among the fresh output of the logcat utility
     * @throws IOException on error
     */
    public static BufferedReader execLogcat(List<String> args) throws IOException {
        Log.i("LogRecord/RuntimeHelper", "args = " + args);
        process = Runtime.getRuntime().exec(toArray(args, String.class));
        BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()), 8192);
        if (br.readLine() == null) {
            stopLogcat();
            return execViaShell(args);
        }
        return br;
    }

    private static BufferedReader execViaShell(List<String> args) throws IOException {
        process = Runtime.getRuntime().exec(TextUtils.join(" ", args));
        PrintStream printStream = null;
        try {
            printStream = new PrintStream(new BufferedOutputStream(process.getOutputStream(), 8192));
            printStream.flush();
        } finally {
            if (printStream != null) {
                printStream.close();
            }
        }

        BufferedReader br = new  BufferedReader(new InputStreamReader(process.getInputStream()), 8192);
        if(br.readLine() == null) {
            stopLogcat();
            return execViaSu(args);
        }

        return br;
    }

    private static BufferedReader execViaSu(List<String> args) throws IOException {
        process = Runtime.getRuntime().exec("su");
        PrintStream printStream = null;
        try {
            printStream = new PrintStream(new BufferedOutputStream(process.getOutputStream(), 8192));
            printStream.println(TextUtils.join(" ", args));
            printStream.flush();
        } finally {
            if (printStream != null) {
                printStream.close();
            }
        }
        return new BufferedReader(new InputStreamReader(process.getInputStream()), 8192);
    }

    private static <T> T[] toArray(List<T> list, Class<T> cls) {
        @SuppressWarnings("unchecked")
        T[] array = (T[]) Array.newInstance(cls, list.size());
        for (int i=0; i < list.size(); i++)
            array[i] = list.get(i);
        return array;
    }

    private static void killProcess(Process process) {
        if (null != process) {
            int pid = getPid(process);
            if (0 != pid) {
                try {
                    android.os.Process.killProcess(pid);
                } catch (Exception e) {
                    try {
                        process.destroy();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Parses the pid out of the process's toString() text; returns 0 if it cannot be found.
     */
    private static int getPid(Process process) {
        String processStr = process.toString();
        try {
            return Integer.parseInt(processStr.substring(processStr.indexOf("=") + 1,
                    processStr.indexOf("]")));
        } catch (Exception e) {
            return 0;
        }
    }
    private static void destroyProcess(Process logcatProcess) {
        try {
            logcatProcess.destroy();
            logcatProcess.exitValue();
        } catch (Exception e) {
            killProcess(logcatProcess);
        }
    }

    public static void stopLogcat() {
        try {
            process.destroy();
            // exitValue() throws while the process is still alive; then kill it by pid
            process.exitValue();
        } catch (Exception e) {
            killProcess(process);
        } finally {
            process = null;
        }
    }

    /**
     * Support for checking if the monkey process is running on the device.
     *
     * @return A string with monkey process information or {@code null} if
     * monkey process cannot be found.
     *
     * @throws IOException
     *     If there is an error reading the monkey process information.
     */

    private static String findMonkeyProcess() throws IOException {
        Log.i("LogRecord/RuntimeHelper","Here go into Monkey check");
        String line = null;
        Log.i("LogRecord/RuntimeHelper", "ps | grep -c \"com.android.commands.monkey\"");
        Process pf = Runtime.getRuntime().exec("ps");
        BufferedReader reader = new BufferedReader(new InputStreamReader(pf.getInputStream()),8192);
        Log.i("LogRecord/RuntimeHelper","reader = "+ reader.toString());
        try{
            while ((line = reader.readLine()) != null) {
                if (line.contains("com.android.commands.monkey")) {
                    return line;
                }
            }
        }catch(IOException e){
            Log.v("LogRecord/RuntimeHelper", "monkey unexpected exception "+e.getMessage());

        }
        finally {
            destroyProcess(pf);
            Log.v("LogRecord/RuntimeHelper", "destroyed monkey process");
            try {
                reader.close();
            } catch (IOException e) {
                Log.v("LogRecord/RuntimeHelper", "unexpected exception", e);
            }
        }
        return null;
    }

    @SuppressLint("NewApi")
    public static boolean isMonkeyRunning() {
        boolean isRunning = false;
        if (SdkIntHelper.getSdkInt() >= 8) {
            isRunning = ActivityManager.isUserAMonkey();
        } else {
            isRunning = checkMonkey();
        }
        return isRunning;
    }

    private static boolean checkMonkey() {
        String monkeyProcessInfo = null;
        try {
            monkeyProcessInfo = findMonkeyProcess();
            if (monkeyProcessInfo == null) {
                return false;
            }
            Log.v("LogRecord/RuntimeHelper", "monkeyProcessInfo = " + monkeyProcessInfo);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }



    /**
     * Executes the provided command list, copies its output to the given
     * stream and then stops the process.
     *
     */
    public static void pipeLogcat(List<String> cmdList, OutputStream out) throws IOException {
        Log.i("LogRecord/RuntimeHelper", "args = " + cmdList);
        process = Runtime.getRuntime().exec(RuntimeHelper.toArray(cmdList, String.class));
        FileHelper.copyStream(process.getInputStream(), out);

        if (process != null) {
            RuntimeHelper.stopLogcat();
        }
    }
}
