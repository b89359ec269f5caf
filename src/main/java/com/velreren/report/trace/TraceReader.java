/*
 * Reads the system ANR trace file by running cat as a child process and returns its output as
 * text, kept under a size limit from LogRecordSetting.
 */
package com.velreren.report.trace;

import com.velreren.report.log.LogManager;
import com.velreren.report.setting.LogRecordSetting;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class TraceReader {

	public static String readTraces() {
		String[] command = { "/system/bin/cat", "/data/anr/traces.txt" };
		String result = null;
		try {
			result = runCommand(command, "/system/bin");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private static String runCommand(String[] command, String directory)
			throws IOException, Exception {
		StringBuilder moreInfo = new StringBuilder();
		ProcessBuilder process = new ProcessBuilder(command);
		if (directory != null) {
			process.directory(new File(directory));
		}
		// Because stderr is merged into the output, error text from cat also ends up in the
		// result.
		process.redirectErrorStream(true);
		InputStream inStream = null;

		try {
			inStream = process.start().getInputStream();
			byte[] byteBuffer = new byte[1024];
			int len;
			while ((len = inStream.read(byteBuffer)) != -1) {
				// The limit is checked before each append, so the text can overshoot by up to one
				// 1024-byte chunk. Reading continues until the process output ends.
				if (moreInfo.length() < LogRecordSetting
						.getTraceUploadRecordMaxSize(LogManager.getInstance()
								.getContext())) {
					moreInfo.append(new String(byteBuffer, 0, len, "UTF-8"));
				}
			}
		} finally {
			if (inStream != null) {
				inStream.close();
			}
		}
		return moreInfo.toString();
	}
}
