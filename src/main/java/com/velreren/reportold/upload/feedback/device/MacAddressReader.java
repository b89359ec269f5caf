/*
 * Reads the eth0 hardware address from its sysfs file in chunks of up to 20 characters, drops
 * carriage returns, and returns the trimmed text. Any exception is logged, and whatever was
 * collected before it is returned, which may be an empty string.
 */
package com.velreren.reportold.upload.feedback.device;

import android.util.Log;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class MacAddressReader {
    public static String getMacAddress() {
        StringBuffer macAddressBuf = new StringBuffer();
        Reader streamReader = null;

        try {
            char[] macAddressChars = new char[20];
            int macAddressCount = 0;
            streamReader = new InputStreamReader(new FileInputStream("/sys/class/net/eth0/address"));

            while((macAddressCount = streamReader.read(macAddressChars)) != -1) {
                if(macAddressCount == macAddressChars.length && macAddressChars[macAddressChars.length - 1] != '\r') {
                    ;
                } else {
                    for(int count = 0; count < macAddressCount; ++count) {
                        // Carriage returns are dropped here. The trailing newline a sysfs file
                        // ends with is removed later by trim.
                        if(macAddressChars[count] != '\r') {
                            macAddressBuf.append(macAddressChars[count]);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("LogRecord/FeedbackHelper ", e.getMessage());
        } finally {
            // The reader stays null when opening the file failed, so there is then nothing to
            // close.
            if(streamReader != null) {
                try {
                    streamReader.close();
                } catch (Exception e) {
                }
            }

        }
        // For example, a file holding "aa:bb:cc:dd:ee:ff\n" yields "aa:bb:cc:dd:ee:ff".
        return macAddressBuf.toString().trim();
    }
}
