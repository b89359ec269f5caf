/*
 * Wraps one logcat output stream. The constructor takes a reader and a Process from RuntimeHelper,
 * readNextLine hands back lines until readLine returns null at the end of the stream, and close
 * destroys the process.
 */
package com.velreren.reportold.log.logcat.reader;

import android.os.Build;
import android.util.Log;

import com.velreren.reportold.log.logcat.helper.RuntimeHelper;
import com.velreren.reportold.log.logcat.helper.SdkVersionHelper;

import java.io.BufferedReader;
import java.io.IOException;

public class SingleLogcatReader {

    private static final String TAG = "LogRecord/SingleLogcatReader";

    private BufferedReader reader;

    /**
     * Can be null, in which case close skips destroying a process.
     */
    private Process process;

    public SingleLogcatReader() throws IOException {
        reader = RuntimeHelper.openLogcatReader();
        process = RuntimeHelper.getProcess();
    }

    public String readNextLine() throws IOException {
        // Blocks until logcat writes a full line, and returns null once the stream ends.
        return reader.readLine();
    }

    public void close() {
        if (process != null) {
            Log.v(TAG, "mLogcatProcess = " + process.toString());
            process.destroy(); // its own process: a logcat dump since may have replaced RuntimeHelper's
            Log.v(TAG, "killed logcat process");
        }

        // the reader is only closed here on SDK versions below 16
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.JELLY_BEAN && reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                // Close failures are only logged, so close never throws.
                Log.v(TAG, "unexpected exception", e);
            }
        }
    }

}
