/*
 * Builds and sends pingback URLs. updateCommonParams assembles a URL-encoded query string of
 * device and client fields from PingbackConfig and stores it back there. sendPingback and
 * appendCommonParams add that string plus a fresh rn value to a URL. sendRequest then adds device,
 * chip and source fields and fires an asynchronous HTTP request. updateCommonParams should run
 * before sending, or the common part is whatever PingbackConfig.commonParams holds at that moment.
 */
package com.velreren.video.qiyipingback;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.velreren.video.api.ErrorCallback;
import com.velreren.video.api.HttpRequestManager;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Random;

public class PingbackSender {
	/**
	 * Empty until updateCommonParams first runs; after that it keeps the first-launch value seen
	 * on that call, so later calls report the same nu value even if PingbackConfig.firstLaunch
	 * changes.
	 */
	private static String firstLaunchFlag = "";
	
	protected static void sendPingback(String url) {
		sendRequest(url + commonParams());
	}
	
	protected static String appendCommonParams(String url) {
		return url + commonParams();
	}

	private static String commonParams() {
		return PingbackConfig.commonParams	+ randomSuffix();
	}
	
	protected static String randomSuffix() {
		// Concatenates the digits-only device id, Unix seconds and a random 0..9998 seeded by
		// current millis, then encodes it; e.g. MAC aa:bb at 100 seconds with a draw of 42 gives
		// rn=aabb10042.
		return formatUrl("&rn=%s", normalizeDeviceId(PingbackConfig.macAddress) + System.currentTimeMillis() / 1000 + new Random(System.currentTimeMillis()).nextInt(9999));
	}
	
	public static String formatUrl(String format, Object...args) {
		// A null varargs array returns the format untouched; otherwise each element must be a
		// String, since it is cast, and is replaced in place by its encoded form.
		if (args == null) { return format; }

		for (int i = 0; i < args.length; i++) {
			args[i] = urlEncode((String) args[i]);
		}
		return String.format(format, args);
	}

	private static String urlEncode(String s) {
		// Null and empty both map to an empty string, so a missing field becomes an empty
		// parameter value rather than the text null.
		if (s == null || s.equals("")) return "";
		
		try {
			return URLEncoder.encode(s, "utf-8");
		} catch (UnsupportedEncodingException e) {
			Log.e("urlEncode", e.getMessage());
			return "";
		}
	}
	
	public static void updateCommonParams () {
		if ("".equals (firstLaunchFlag)) {
			firstLaunchFlag = PingbackConfig.firstLaunch ? "1" : "0";
		}

		String clientVersion = PingbackConfig.clientVersion;
		String basicVersion = PingbackConfig.basicVersion;
		String userId = PingbackConfig.userId;

		String firmwareVersion = "";
		String hardwareVersion = Build.MODEL.replace(" ", "-");
		String osVersion = Build.VERSION.RELEASE;
		
		PingbackConfig.commonParams = formatUrl("&pf=%s&p=%s&p1=%s&u=%s&nu=%s&v=%s&dt=%s&pu=%s&firmver=%s&hwver=%s&os=%s",
				PingbackConfig.platform, PingbackConfig.product, PingbackConfig.subProduct, PingbackConfig.uniqueId, firstLaunchFlag, 
				clientVersion, basicVersion, userId, firmwareVersion, hardwareVersion, osVersion);
		// Mirrors the shared string into the second package's config so both pingback paths report
		// the same common fields.
		com.velreren.video.qiyipingback2.PingbackConfig.commonParams = PingbackConfig.commonParams;
		PingbackConfig.COMMON_FIELD_1 = PingbackConfig.uniqueId;
		PingbackConfig.COMMON_FIELD_2 = clientVersion;
		PingbackConfig.COMMON_FIELD_3 = hardwareVersion;
		PingbackConfig.COMMON_FIELD_4 = basicVersion;
		PingbackConfig.COMMON_FIELD_5 = userId;
		// Resolution is empty when PingbackConfig.context is null.
		PingbackConfig.screenResolution = getScreenResolution(PingbackConfig.context);
		com.velreren.video.qiyipingback2.PingbackConfig.resolution = PingbackConfig.screenResolution;
	}

	private static String normalizeDeviceId(String deviceId) {
		// On empty input the address is read from sysfs and cached in PingbackConfig.macAddress so
		// later calls skip the read; an empty read result is cached too, so the file is tried
		// again next time.
		if(deviceId == null || deviceId.equals("")) {
			try {
				PingbackConfig.macAddress = deviceId = readMacAddress();
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}
		}
		// Strips hyphens, colons and dots, e.g. 00:1A-2B.3C becomes 001A2B3C.
		return deviceId.replaceAll("-", "").replaceAll(":", "").replaceAll("\\.", "");
	}

	private static String readMacAddress() {
		String result = "";
		Reader reader = null;
		try {
			StringBuffer buffer = new StringBuffer();
			String fileName = "/sys/class/net/eth0/address";
			reader = new InputStreamReader(new FileInputStream(fileName));
			int read = -1;
	        char[] chunk = new char[20];
	        while((read = reader.read(chunk))!= -1){
	        	// a full chunk not ending in CR is only printed, not collected
	        	if (read==chunk.length){
	        		if (chunk[chunk.length-1] != '\r'){
	        			System.out.print(chunk);
	        			continue;
	        		}
	        	}
	        	// CR characters are dropped and trim removes the trailing newline, so a single
	        	// address line yields just the address.
	        	for (int i=0; i<read; i++){
	        		if(chunk[i]=='\r')
	        			continue;
	        		buffer.append(chunk[i]);
	        	}
	        }
	        result = buffer.toString().trim();
		} catch (Exception e) {
			// Any read failure, such as a missing eth0 interface, gives an empty string; the
			// finally block still closes the reader.
			return "";
		} finally {
			closeQuietly(reader);
		}
		return result;
	}

	private static void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (Exception e) {
		}
	}

	public static void sendRequest(final String url) {
		// During a monkey test run pingbacks are dropped unless the system property
		// monkey.pingback.open equals open; getSystemProperty gives "" when reflection fails.
		if (ActivityManager.isUserAMonkey() && !getSystemProperty(PingbackConfig.context, "monkey.pingback.open").equals("open")) {
			return;
		}
		try {
			String finalUrl = url + "&deviceid=" + PingbackConfig.deviceId + "&chip=" + com.velreren.video.qiyipingback2.PingbackUtils.getChip() + "&mod=" + com.velreren.video.qiyipingback2.PingbackConfig.clientSource;
			// tmpstats.gif URLs get hu and window_disable only when they carry the skipad131210
			// type; every other URL gets p2, hu and window_disable.
			if (finalUrl.contains("tmpstats.gif")) {
				if (finalUrl.contains("type=skipad131210")) {
					finalUrl += "&hu=" + PingbackConfig.huParam + "&window_disable=" + PingbackConfig.windowDisabled;
				}
			} else {
				finalUrl += "&p2=" + PingbackConfig.p2Param + "&hu=" + PingbackConfig.huParam + "&window_disable=" + PingbackConfig.windowDisabled;
			}
			// Copied into a final local so the anonymous callbacks can capture it.
			final String requestUrl = finalUrl;
			HttpRequestManager.getInstance().sendAsync(new ErrorCallback() {
				@Override
				public void onException(String e, Exception exception) {
					exception.printStackTrace();
				}
				@Override
				public void onSuccess(String msg) {
					Log.d("PingbackLog", "url=" + requestUrl);
				}
			}, requestUrl);
			
			// optionally mirror partner pingbacks to the test server
			if(PingbackConfig.sendFallback) {
				// Only URLs on the partner host are mirrored, with that host replaced by the test
				// path; others yield null and are not resent.
				final String fallbackUrl = requestUrl.contains("msg.partner-one.example")
						? requestUrl.replace("msg.partner-one.example", "pb.stats-test.example/test_pb")
						: null;
				
				if(fallbackUrl != null) {
					HttpRequestManager.getInstance().sendAsync(new ErrorCallback() {
						@Override
						public void onException(String e, Exception exception) {
							exception.printStackTrace();
						}
						@Override
						public void onSuccess(String msg) {
							Log.d("PingbackLog", "url=" + fallbackUrl);
						}
					}, fallbackUrl);
				}
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("DefaultLocale")
	protected static String getScreenResolution(Context context) {
		if (context == null) return "";
		
		int width = context.getResources().getDisplayMetrics().widthPixels;
		int height = context.getResources().getDisplayMetrics().heightPixels;
		return String.format("%dx%d", width, height);
	}

	protected static String getDeviceProperty(String key) {
		return getSystemProperty(PingbackConfig.context, key);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static String getSystemProperty(Context con, String keyStr) {
		String valueStr = "";
		try {
			// Reflection reaches SystemProperties.get(String); any failure, including a null
			// context, leaves the result as an empty string.
			Class SystemProperties = con.getClassLoader().loadClass("android.os.SystemProperties");
			Class[] typeArgs = new Class[1];
			typeArgs[0] = String.class;
			Method get = SystemProperties.getMethod("get", typeArgs);
			Object[] valueArgs = new Object[1];
			valueArgs[0] = new String(keyStr);
			valueStr = (String)get.invoke(SystemProperties, valueArgs);
		} catch (Exception e) {}
		return valueStr;
	}
}
