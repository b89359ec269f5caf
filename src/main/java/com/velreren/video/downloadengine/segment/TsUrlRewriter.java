/*
 * Rewrites segment URLs that contain "mts" into direct data-server URLs. On first use, or whenever
 * the cache-server key (the file name before ".ts?") changes, it requests the original URL without
 * following redirects. From the 302 Location it stores the key, uuid, base path, z, mts and an
 * optional zc in static maps. Each call then builds a URL from those stored values plus the
 * incoming URL's tag, contentlength, v, hsize, start and end. A parse or network failure clears
 * the stored values and returns the input unchanged, and resetDataRequest clears them as well.
 */
package com.velreren.video.downloadengine.segment;

import com.velreren.video.utils.LogUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TsUrlRewriter {
    /**
     * Lazily created on first request. It holds no state of its own; all state is in the static
     * maps.
     */
    private static TsUrlRewriter instance;
    /**
     * Holds only "cacheserverkey", the key the stored data-server values belong to.
     */
    private static Map<String, String> cacheKeys  = new HashMap<String, String>();
    /**
     * Data-server values taken from the redirect target. They are reused while the cache-server
     * key stays the same.
     */
    private static Map<String, String> dataParams = new HashMap<String, String>();

    private TsUrlRewriter() {
    }

    public static TsUrlRewriter getInstance() {
        if (null != instance) {
            return instance;
        }
        instance = new TsUrlRewriter();

        return instance;
    }

    // Rebuilds a cache-server ts url into a data-server url. The data-server parameters are
    // resolved through the redirect and kept until the cache-server key changes.
    public static String constructDownloadUrl(String url) {
        String dataServerAddress = null;
        String startPos = null;
        String endPos = null;
        String tag = null;
        String hsize = null;
        String version = null;
        String contentLength = null;
        StringBuilder sb = new StringBuilder();

        // A null URL yields an empty string.
        if (null == url) {
            return sb.toString();
        }

        try {
            // URLs without "mts" pass through unchanged, with no network request.
            if (!url.contains("mts")) {
                return url;
            }

            // append "&" so the last parameter is matched as well
            String paramUrl = url + "&";

            // For ".../seg12.ts?start=0&end=9", the key is "seg12". Without ".ts?", indexOf gives
            // -1, substring throws, and the input is returned unchanged.
            String cacheServerKey = paramUrl.substring(0, paramUrl.indexOf(".ts?", 0));
            cacheServerKey = cacheServerKey.substring(cacheServerKey.lastIndexOf("/") + 1);

            // Each of these parameters is required, and a missing one throws into the catch below.
            // The lazy .*? stops at the first "&", so "start=0&end=9&" gives "0".
            startPos = extractParam(paramUrl, "(start=)(.*?)(&)");
            endPos = extractParam(paramUrl, "(end=)(.*?)(&)");
            tag = extractParam(paramUrl, "(tag=)(.*?)(&)");
            hsize = extractParam(paramUrl, "(hsize=)(.*?)(&)");
            version = extractParam(paramUrl, "(v=)(.*?)(&)");
            contentLength = extractParam(paramUrl, "(contentlength=)(.*?)(&)");

            LogUtils.d("DownLoadEngine/DownLoadDataRequestHelper", "CACHE_SERVER_KEY : " + cacheKeys.get("cacheserverkey"));
            // Reuses the stored values when the key is unchanged and the data values are present.
            // Otherwise the redirect is resolved again.
            if (!cacheKeys.isEmpty() && cacheKeys.get("cacheserverkey").equals(cacheServerKey) && !dataParams.isEmpty()) {
                // no change
            } else {
                cacheKeys.clear();
                dataParams.clear();
                cacheKeys.put("cacheserverkey", cacheServerKey);

                // A blocking network request on the calling thread. A failure here leaves both
                // maps empty, because the catch clears them.
                dataServerAddress = resolveRedirect(url);

                String dataServerKey = extractParam(dataServerAddress + "&", "(key=)(.*?)(&)");
                dataParams.put("dataserverkey", dataServerKey);
                dataParams.put("basedataurl", dataServerKey);

                String dataServerUUID = extractParam(dataServerAddress + "&", "(uuid=)(.*?)(&)");
                dataParams.put("uuid", dataServerUUID);

                String baseUrl = dataServerAddress.substring(0, dataServerAddress.indexOf(".ts", 0));
                baseUrl = baseUrl.substring(0, baseUrl.lastIndexOf("/"));
                dataParams.put("basedataurl", baseUrl);

                String zone = extractParam(dataServerAddress + "&", "(z=)(.*?)(&)");
                dataParams.put("z", zone);

                // zc is optional. findParam returns null instead of throwing, and the key is then
                // left out.
                String zc = findParam(dataServerAddress + "&", "(zc=)(.*?)(&)");
                if (null != zc) {
                    dataParams.put("zc", zc);
                }

                String mts = extractParam(dataServerAddress + "&", "(mts=)(.*?)(&)");
                dataParams.put("mts", mts);

                LogUtils.d("DownLoadEngine/DownLoadDataRequestHelper", "dataServerAddress : " + dataServerAddress + " dataServerKey: " + dataServerKey + " dataServeuuid: " + dataServerUUID
                        + " baseUrl: " + baseUrl + " zone: " + zone + " mts: " + mts + " zc : " + zc);
            }

            // The rebuilt path is the data-server base followed by the cache-server file name. The
            // query mixes stored values with this call's own parameters.
            sb.append(dataParams.get("basedataurl")).append("/").append(cacheKeys.get("cacheserverkey")).append(".ts?");
            sb.append("tag=").append(tag);
            sb.append("&contentlength=").append(contentLength);
            sb.append("&v=").append(version);
            sb.append("&uuid=").append(dataParams.get("uuid"));
            sb.append("&mts=").append(dataParams.get("mts"));
            sb.append("&key=").append(dataParams.get("dataserverkey"));
            sb.append("&hsize=").append(hsize);
            sb.append("&end=").append(endPos);
            sb.append("&hsize=").append(hsize);
            sb.append("&z=").append(dataParams.get("z"));
            sb.append("&start=").append(startPos);
            if (dataParams.containsKey("zc")) {
                sb.append("&zc=").append(dataParams.get("zc"));
            }

            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("DownLoadEngine/DownLoadDataRequestHelper", "constructDownLoadUrl Exception url : " + url);
        }

        // Only reached after an exception. Clearing the maps forces the next call to resolve the
        // redirect again.
        cacheKeys.clear();
        dataParams.clear();

        return url;
    }

    /**
     * Returns group 2, the text between "name=" and the next "&". When nothing matches, the group
     * count is still 3, so m.group throws; a missing parameter therefore always ends in an
     * exception.
     */
    private static String extractParam(String input, String pattern) throws Exception {
        String value = "";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(input);

        if (m.find() || m.matches() || m.groupCount() > 0) {
            if (m.groupCount() < 3) {
                throw new Exception();
            }

            value = m.group(2);
        } else {
            throw new Exception();
        }

        return value;
    }

    /**
     * Same extraction as extractParam, but it returns null when the parameter is absent and never
     * throws.
     */
    private static String findParam(String input, String pattern) {
        String value = null;

        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(input);

        try {
            if (m.find()) {
                if (m.groupCount() < 3) {
                    return value;
                }
                value = m.group(2);
            }
        } catch (Exception e) {

        }

        return value;
    }

    /**
     * Makes one GET with redirects off and returns the Location header of a 302. Any other status
     * throws. A 302 without Location returns null, and the caller's key extraction then fails on
     * "null&".
     */
    private static String resolveRedirect(String url) throws Exception {
        String redirectUrl = "";

        HttpURLConnection connection = null;
        try {
            URL _url = new URL(url);
            connection = (HttpURLConnection) _url.openConnection();

            connection.setRequestProperty("accept", "*/*");
            connection.setConnectTimeout(6000);
            connection.setReadTimeout(6000);
            connection.setRequestMethod("GET");
            connection.setInstanceFollowRedirects(false);

            connection.connect();

            if (connection.getResponseCode() == 302) {
                redirectUrl = connection.getHeaderField("Location");
            } else {
                throw new Exception();
            }

            return redirectUrl;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Empties both maps so that the next constructDownloadUrl call resolves the redirect again.
     */
    public static void resetDataRequest() {
        LogUtils.e("DownLoadEngine/DownLoadDataRequestHelper", "resetDataRequest");
        cacheKeys.clear();
        dataParams.clear();
    }

}
