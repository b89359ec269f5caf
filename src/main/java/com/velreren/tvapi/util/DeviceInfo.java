/*
 * Collects device facts for the TV API: total RAM parsed from /proc/meminfo, the build model,
 * product and SDK level, and a MAC address. Memory and MAC results are kept in static fields after
 * the first successful read, so later calls skip the file and system-service lookups. The MAC
 * lookup tries the wired interface's sysfs file first and falls back to the Wi-Fi service only
 * when that yields nothing, using the context held by TVApi's property object.
 */
package com.velreren.tvapi.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.velreren.tvapi.feedback.NetworkInfo;
import com.velreren.tvapi.tv2.TVApi;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

public final class DeviceInfo {
    /**
     * Cache in MB; 0 means not yet read or the read failed, so the next call reads the file again.
     */
    private static int totalMemoryMb = 0;
    private static String macAddress;


    /**
     * Return the total memory in MB, if unsuccessful, return 0.
     */
    public static int getTotalMemoryMb() {
        if (totalMemoryMb > 0)
            return totalMemoryMb;

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"), 8);

            String line = reader.readLine();
            if (line != null) {
                // The first meminfo line looks like "MemTotal: 2048000 kB"; the text between ':'
                // and 'k' trims to 2048000, and dividing by 1024 gives 2000 MB.
                totalMemoryMb = (int) (Integer.parseInt(
                        line.substring(line.indexOf(':') + 1, line.indexOf('k')).trim()) / 1024L);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A missing file, a line without ':' or 'k', or a non-numeric value ends here with 0,
            // which is not treated as cached.
            totalMemoryMb = 0;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return totalMemoryMb;
    }



    public static String getModel() {
        return Build.MODEL;
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    public static int getSdkVersion() {
       return Build.VERSION.SDK_INT;
    }


    public static String getMacAddress() {

        if (!NetworkInfo.isAllEmpty(macAddress)) {
            return macAddress;
        }

        // Wired interface first; readEthernetMac returns an empty string rather than null when the
        // file cannot be read.
        macAddress = readEthernetMac();// 获取有线mac

        if (NetworkInfo.isAllEmpty(macAddress)) {
            macAddress = DeviceInfo.getWifiMacAddress(TVApi.getTVApiProperty().getContext());// 有线mac为空时获取wifi mac地址
        }


        // The Wi-Fi lookup can return null, so callers always get a non-null string.
        return macAddress == null ? "" : macAddress;
    }


    private static String readEthernetMac() {
        String mac = "";
        StringBuffer data = new StringBuffer();
        Reader reader = null;
        try {
            char[] buf = new char[20];
            reader = new InputStreamReader(new FileInputStream("/sys/class/net/eth0/address"));
            int len = 0;

            while ((len = reader.read(buf)) != -1) {
                // a completely filled buffer not ending in '\r' is skipped
                if (len == buf.length && buf[buf.length - 1] != '\r') {
                    continue;
                }

                for (int i = 0; i < len; i++) {
                    // Carriage returns are dropped here, and any trailing newline is removed by
                    // the trim below.
                    if (buf[i] == '\r') {
                        continue;
                    }
                    data.append(buf[i]);

                }

            }

        } catch (Exception e) {

        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }

        mac = data.toString().trim();
        return mac;
    }


    private static String getWifiMacAddress(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wm == null ? null : wm.getConnectionInfo();
            // No Wi-Fi manager or no connection info yields null, which getMacAddress turns into
            // an empty string.
            if (wifiInfo == null)
                return null;

            return wifiInfo.getMacAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

}
