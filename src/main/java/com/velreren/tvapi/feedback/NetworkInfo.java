/*
 * Holds the ISP and speed-test strings that a feedback strategy extracts from its server response,
 * alongside static helpers. These are factories that wrap HTTP API clients and parsers into server
 * objects, device-description lists built from TVApi properties, string and number utilities, an
 * MD5 hex digest and a reader for the eth0 hardware address. The instance fields and the static
 * helpers share no state; each static method works only from its arguments, TVApi properties or
 * the file system.
 */
package com.velreren.tvapi.feedback;

import com.velreren.tvapi.tv2.ITVApiServer;
import com.velreren.tvapi.tv2.TVApi;
import com.velreren.tvapi.tv2.TVApiServer;
import com.velreren.tvapi.tv2.parser.ResultParser;
import com.velreren.tvapi.vrs.VrsApi;
import com.velreren.tvapi.vrs.core.BasicVrsServer;
import com.velreren.tvapi.vrs.core.IPushVideoServer;
import com.velreren.tvapi.vrs.core.IVrsServer;
import com.velreren.tvapi.vrs.core.PushVideoServer;
import com.velreren.tvapi.vrs.core.VrsEventServer;
import com.velreren.tvapi.vrs.core.VrsHolder;
import com.velreren.tvapi.vrs.core.VrsServer;
import com.velreren.tvapi.vrs.http.TvApiClient;
import com.velreren.tvapi.vrs.http.VrsApiClient;
import com.velreren.tvapi.vrs.http.VrsClient;
import com.velreren.video.api.ApiResult;
import com.velreren.video.api.HttpApi;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.security.MessageDigest;
import java.util.LinkedList;
import java.util.List;

public final class NetworkInfo {
    /**
     * Both stay null until a strategy sets them; FeedbackSender copies them into the form without
     * checking for null.
     */
    private String speedTest = null;
    private String isp = null;

    public final void setSpeedTest(String speedTest) {
        this.speedTest = speedTest;
    }

    public final String getSpeedTest() {
        return this.speedTest;
    }

    public final void setIsp(String isp) {
        this.isp = isp;
    }

    public final String getIsp() {
        return this.isp;
    }

    /**
     * Returns the interface type ITVApiServer, so callers stay independent of the concrete
     * TVApiServer built here.
     */
    public static <T extends ApiResult> ITVApiServer<T> newApiServer(HttpApi httpapi, ResultParser<T> parser, Class<T> resultClass, String tag, boolean cacheEnabled, boolean logNetRT) {
        return new TVApiServer<>(httpapi, parser, resultClass, tag, cacheEnabled, logNetRT);
    }

    /**
     * Entries are "key:value" strings in the fixed order qyid, ov, apkVer; a LinkedList is
     * returned so callers may append, as buildDeviceInfoWithApiKey does.
     */
    public static List<String> buildDeviceInfo() {
        LinkedList linkedList = new LinkedList();
        linkedList.add("qyid:" + TVApi.getTVApiProperty().getPassportDeviceId());
        linkedList.add("ov:" + TVApi.getTVApiProperty().getOSVersion());
        linkedList.add("apkVer:" + TVApi.getTVApiProperty().getVersion());
        return linkedList;
    }

    /**
     * Appends apiKey as the fourth entry to a freshly built list, so repeated calls never
     * accumulate keys.
     */
    public static List<String> buildDeviceInfoWithApiKey() {
        List<String> deviceInfo = buildDeviceInfo();
        deviceInfo.add("apiKey:" + TVApi.getTVApiProperty().getApiKey());
        return deviceInfo;
    }

    /**
     * Whitespace counts as content: isAllEmpty("", null) is true but isAllEmpty(" ") is false;
     * calling with no arguments also gives true.
     */
    public static boolean isAllEmpty(String... values) {
        if (values == null) {
            return true;
        }
        for (String value : values) {
            if (value != null && !value.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Surrounding spaces are trimmed, so " 42 " gives 42; null, "4.2" or a value above
     * Integer.MAX_VALUE gives 0, the same as a real "0".
     */
    public static int parseIntSafe(String value) {
        try {
            if (value == null) {
                return 0;
            }
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Any failure, including null input, returns an empty string instead of throwing; otherwise
     * the result is 32 lowercase hex characters.
     */
    public static String md5(String data) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(data.getBytes("UTF-8"));
            byte[] bytes = md5.digest();
            StringBuffer result = new StringBuffer();
            for (int i = 0; i < bytes.length; i++) {
                // A byte of 0x0a renders as "a" alone, so it is padded to "0a" to keep every byte
                // at two digits.
                if (Integer.toHexString(bytes[i] & 255).length() == 1) {
                    result.append("0").append(Integer.toHexString(bytes[i] & 255));
                } else {
                    result.append(Integer.toHexString(bytes[i] & 255));
                }
            }
            return result.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Joins with dashes after a fixed prefix: ("a", "b") gives "params=a-b"; the loop adds a dash
     * after every item and the substring removes the final one.
     */
    public static String joinParams(String... params) {
        if (params == null || params.length <= 0) {
            return "";
        }
        String result = "params=";
        for (String str : params) {
            result = result + str + "-";
        }
        if (result.length() > 1) {
            return result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * Reads the kernel's text file for eth0; a missing file or read error returns whatever was
     * gathered, which is empty if the open failed.
     */
    public static String readMacAddress() {
        String path = "/sys/class/net/eth0/address";
        StringBuffer address = new StringBuffer();
        Reader reader = null;
        try {
            reader = new InputStreamReader(new FileInputStream(path));
            char[] cBuf = new char[20];
            while (true) {
                int n = reader.read(cBuf);
                if (n == -1) {
                    break;
                } else if (n != cBuf.length || cBuf[cBuf.length - 1] == '\r') {
                    for (int i = 0; i < n; i++) {
                        if (cBuf[i] != '\r') {
                            address.append(cBuf[i]);
                        }
                    }
                } else {
                    System.out.print(cBuf);
                }
            }
        } catch (Exception e) {
        } finally {
            // reader is still null when opening the file failed, which closeQuietly ignores.
            closeQuietly(reader);
        }
        return address.toString().trim();
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
            }
        }
    }

    public static HttpApi newApiClient(String metaId) {
        return new TvApiClient(metaId);
    }

    public static VrsApi newVrsClient(String metaId) {
        return new VrsClient(metaId);
    }

    public static HttpApi newVrsApiClient(String metaId) {
        return new VrsApiClient(metaId);
    }

    public static <T extends ApiResult> VrsHolder<T> newVrsHolder(HttpApi httpapi, ResultParser<T> parser, Class<T> resultClass, String tag, boolean cacheEnabled, boolean logNetRT) {
        return new VrsHolder<>(httpapi, parser, resultClass, tag, cacheEnabled, logNetRT);
    }

    public static <T extends ApiResult> IVrsServer<T> newVrsServer(HttpApi httpapi, ResultParser<T> parser, Class<T> resultClass, String tag, boolean logNetRT) {
        return new VrsServer<>(httpapi, parser, resultClass, tag, logNetRT);
    }

    public static <T extends ApiResult> IVrsServer<T> newVrsEventServer(HttpApi httpapi, ResultParser<T> parser, Class<T> resultClass, String tag, boolean logNetRT) {
        return new VrsEventServer<>(httpapi, parser, resultClass, tag, logNetRT);
    }

    public static <T extends ApiResult> IVrsServer<T> newVrsBasicServer(HttpApi httpapi, Class<T> resultClass, String tag) {
        return new BasicVrsServer<>(httpapi, resultClass, tag);
    }

    public static <T extends ApiResult> IPushVideoServer<T> newPushVideoServer(VrsApi vrsApi, ResultParser<T> parser, Class<T> resultClass, String tag) {
        return new PushVideoServer<>(vrsApi, parser, resultClass, tag);
    }
}
