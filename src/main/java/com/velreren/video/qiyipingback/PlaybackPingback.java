/*
 * Sends playback pingbacks built from PingbackConfig format strings. sendStart fires once per
 * process through the static startSent flag and arms only the instance that sent it. sendStop
 * fires only after that arming. sendDetailed builds its own header in place of the shared common
 * parameters.
 */
package com.velreren.video.qiyipingback;

import android.os.Build;
import android.telephony.TelephonyManager;

public final class PlaybackPingback extends PingbackSender {
	/**
	 * Stays true for any instance whose sendStart did not send, so that instance's sendStop does
	 * nothing.
	 */
	private boolean idle = true;
	private String deviceId = null;

	public PlaybackPingback() {
		idle = true;
	}
	
	public final void sendStart() {
		if (!PingbackConfig.startSent) {
			sendPingback(formatUrl(PingbackConfig.startFormat));
			PingbackConfig.startSent = true;
			idle = false;
		}
	}
	
	public final void sendStop() {
		if (!idle) {
			sendPingback(formatUrl(PingbackConfig.stopFormat));
			idle = true;
		}
	}
	
	public static void sendValue(String value) {
		sendPingback(formatUrl(PingbackConfig.valueFormat, value));
	}
	
	public final void sendDetailed(String urlLast) {
		String urlHead = formatUrl(PingbackConfig.detailFormat, 
				getDeviceId(),
				PingbackConfig.firstLaunch ? "1" : "0", 
				PingbackConfig.clientVersion,
				PingbackConfig.basicVersion, 
				Build.MODEL.replace(" ", "-"),
				getScreenResolution(PingbackConfig.context),
				Build.VERSION.RELEASE
			) + randomSuffix();
		sendRequest(urlHead + urlLast);
	}
	
	private String getDeviceId() {
		if (PingbackConfig.context != null && this.deviceId == null) {
			// Read once from the telephony service and cached; stays null while context is null,
			// which formatUrl turns into an empty value.
			this.deviceId = ((TelephonyManager)PingbackConfig.context.getSystemService("phone")).getDeviceId();
		}
		return this.deviceId;
	}
}
