/*
 * Reads a logcat stream opened by RuntimeHelper one raw line at a time, and closing it destroys
 * the backing process.
 */
package com.velreren.report.log.logcat.reader;

import android.util.Log;

import com.velreren.report.log.logcat.helper.RuntimeHelper;
import com.velreren.report.log.logcat.helper.SdkIntHelper;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * <p>
 * SingleLogcatReader是从logcat命令读取数据的抽象，每调用一次{@link #readLine()}将读取并返回一行日志数据。
 * <p>
 * SingleLogcatReader并不关心系统原始支持的日志格式，在输出时也不会改变其固有格式。
 * <p>
 */
public class SingleLogcatReader {

    /**
     * Field initialisers run in declaration order, so openLogcat runs before getProcess and the
     * process is read after the stream is opened.
     */
    private BufferedReader reader = RuntimeHelper.openLogcat();
    private Process process = RuntimeHelper.getProcess();


    public SingleLogcatReader() throws IOException {

    }

    /**
     * 关闭Reader：停止logcat进程，API 16以下还需手动关闭读取流
     */
    public void close() {
    	if(process != null) {
    		Log.v("LogRecord/SingleLogcatReader", "mLogcatProcess = " + process.toString());
			process.destroy(); // its own process: a logcat dump since may have replaced RuntimeHelper's
			Log.v("LogRecord/SingleLogcatReader", "killed logcat process");
		}
    	
        if(SdkIntHelper.getSdkInt() < 16 && reader != null) {
        	try {
				reader.close();
			} catch (IOException e) {
				Log.v("LogRecord/SingleLogcatReader", "unexpected exception", e);
			}
        }
    }

    public String readLine() throws IOException {
        // Returns null at end of stream, so callers must treat null as the end of input.
        return reader.readLine();
    }



}
