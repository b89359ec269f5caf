/*
 * Static helpers that each build one pingback: the method gathers its values, passes a
 * PingbackConfig format and those values to formatUrl, and hands the result to sendPingback. The
 * calls share no state of their own, so they can be made in any order.
 */
package com.velreren.video.qiyipingback;

import android.content.Context;
import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class EventPingback extends PingbackSender {
	public static void sendEvent(String value) {
		sendPingback(formatUrl(PingbackConfig.eventFormat, new Object[] { value }));
	}

	public static void sendTimestamp(long value) {
		sendPingback(formatUrl(PingbackConfig.timeFormat, new Object[] { String.valueOf(value) }));
	}

	public static void sendTimestampFlagged(long value, boolean flag) {
		// The boolean is sent as "1" for true and "0" for false.
		String flagStr = flag ? "1" : "0";
		sendPingback(formatUrl(PingbackConfig.timeFlagFormat, new Object[] { String.valueOf(value), flagStr }));
	}
	
	/**
	 * Collects OS release, screen resolution, memory info and CPU count, in the order the
	 * device-info format receives them.
	 */
	public static void sendDeviceInfo(Context context) {
		String osVersion = Build.VERSION.RELEASE;
		String resolution = getScreenResolution(context);
		String memoryInfo = PingbackConfig.getMemoryInfo();
		String cpuCount = String.valueOf(PingbackConfig.getCpuCount());
		sendPingback(formatUrl(PingbackConfig.deviceInfoFormat, osVersion, resolution, memoryInfo, cpuCount ));
	}
	
	public static void sendSimpleEvent() {
		sendPingback(formatUrl(PingbackConfig.simpleEventFormat));
	}
	
	public static void sendEncodedEvent(String ct25, String ct35, String usrFilterParam) {
		String ctEnc = "";
		try {
			// Encodes the filter for a URL, e.g. "a b&c" becomes "a+b%26c". If UTF-8 is
			// unsupported, ctEnc stays empty and the event is still sent.
			ctEnc = URLEncoder.encode(usrFilterParam, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendPingback(formatUrl(PingbackConfig.filterEventFormat, ct25, ct35, ctEnc));
	}
}
