/*
 * Holds the main and fallback pingback server URLs as shared static state. useTestServer switches
 * both URLs and records the test flag. setDomain then picks servers per domain, but only when that
 * flag is off. So calling useTestServer(true) before setDomain keeps the test servers.
 */
package com.velreren.video.qiyipingback;

import com.velreren.video.api.StringUtils;

public class PingbackServerConfig {
	protected static String messageServer  = "http://msg.stats-main.example/";
	protected static String fallbackServer = "http://msg.stats-backup.example/";
	/**
	 * Set only by useTestServer; read by setDomain.
	 */
	private static boolean testServerEnabled = false;
	
	public static void useTestServer(boolean enabled) {
		testServerEnabled = enabled;
		if(enabled) {
			messageServer  = "http://pb.stats-test.example/test_pb/";
			fallbackServer = "http://msg.stats-backup.example/";
		} else {
			messageServer  = "http://msg.stats-main.example/";
			fallbackServer = "http://msg.stats-backup.example/";	
		}
	}

	public static void setDomain(String domain) {
		// Test mode wins over any domain and re-asserts the test URLs.
		if(testServerEnabled) {
			messageServer  = "http://pb.stats-test.example/test_pb/";
			fallbackServer = "http://msg.stats-backup.example/";
			return;
		}

		// Only exact matches select a partner, which uses one host for both servers. Any other
		// domain, including an empty one, resets to the main and backup URLs.
		if(StringUtils.isEmpty(domain) == false && domain.equals("partner-one.example")) {
			messageServer  = "http://msg.partner-one.example/";
			fallbackServer = "http://msg.partner-one.example/";
		} else if(StringUtils.isEmpty(domain) == false && domain.equals("partner-two.example")) {
			messageServer  = "http://msg.partner-two.example/";
			fallbackServer = "http://msg.partner-two.example/";
		} else {
			messageServer  = "http://msg.stats-main.example/";
			fallbackServer = "http://msg.stats-backup.example/";
		}
	}
}
