/*
 * Reads the device's eth0 hardware address from the Linux sysfs file in 20-char chunks, drops
 * carriage returns and returns the trimmed text. On any read failure it logs the message and
 * returns whatever it had collected, which may be an empty string.
 */
package com.velreren.report.upload.feedback.mac;

import android.util.Log;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class MacAddressReader {
    public static String readMacAddress() {
        // Collects characters across reads; it stays empty if the file cannot be opened.
        StringBuffer buf = new StringBuffer();
        Reader reader = null;
        try {
            reader = new InputStreamReader(new FileInputStream(
                    "/sys/class/net/eth0/address"));
            char[] ch = new char[20];
            int length;
            while ((length = reader.read(ch)) != -1) {
                if (length == ch.length && ch[ch.length - 1] != '\r') {
                    continue;
                }
                for (int i = 0; i < length; i++) {
                    if (ch[i] != '\r') {
                        buf.append(ch[i]);
                    }
                }
            }
        } catch (Exception e) {
            // Failures are only logged, so callers get a partial or empty result instead of an
            // exception.
            Log.e("LogRecord/FeedbackHelper ", e.getMessage());
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
            }
        }
        // Trimming removes the trailing newline that the sysfs file ends with.
        return buf.toString().trim();
    }
}
