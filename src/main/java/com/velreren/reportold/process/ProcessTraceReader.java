/*
 * Reads the system ANR traces file by running cat on it as a child process and returns the
 * captured text. It returns null when starting or reading the process throws.
 */
package com.velreren.reportold.process;

import com.velreren.reportold.config.RecordSetting;
import com.velreren.reportold.log.LogManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ProcessTraceReader {
    public static  String readAnrTraces() {
        String[] command = { "/system/bin/cat", "/data/anr/traces.txt" };
        String output = null;
        try {
            output = runCommand(command, "/system/bin");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return output;
    }
    
    // 执行方法
    private static String runCommand(String[] command, String workDirectory)
            throws IOException, Exception {
        // Merges stderr into stdout, so any error text from cat lands in the result. Each chunk
        // read is decoded separately as UTF-8. A chunk is appended only while the text so far is
        // shorter than the trace upload maximum, so the result can exceed that maximum by up to
        // one chunk. Reading still continues to the end of the output, and the process is
        // destroyed afterwards.
        StringBuilder output = new StringBuilder();
        ProcessBuilder builder = new ProcessBuilder(command);
        if (workDirectory != null) {
            builder.directory(new File(workDirectory));
        }
        Process proc = null;
        InputStream in = null;
        byte[] bytes = new byte[1024];
        builder.redirectErrorStream(true);
        try {
            // 运行命令
            proc = builder.start();
            in = proc.getInputStream();
            int read;
            while ((read = in.read(bytes)) != -1) {
                String line = new String(bytes, 0, read, "UTF-8");
                if (output.length() < RecordSetting.getTraceUploadRecordMaxSize(LogManager.getInstance().getContext())) {
                    output.append(line);
                }
            }
        } finally {
            if (in != null) {
                in.close();
            }
            if (proc != null) {
                proc.destroy();
            }
        }
        return output.toString();
    }
}
