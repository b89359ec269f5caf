/*
 * Holds the log collect and update URLs as static fields; config swaps both to another site's
 * addresses only on an exact site match.
 */
package com.velreren.report.upload.config;

/**
 * Tracker反馈的配置参数
 */
public class TrackerConfig {
	//线上配置
	protected static String collectLogUrl = "https://tracker.vendor.example/naja/log/collect_log";
	protected static String updateLogUrl = "https://tracker.vendor.example/naja/log/update_log";
	/**
	 * config never changes this business type.
	 */
	public static String _BIZTYPE = "tv_logRecord_crash";
	
	public static void config(String site){
		if (site.equals("partner.example")) {
			collectLogUrl = "https://tracker.partner.example/naja/log/collect_log";
			updateLogUrl = "https://tracker.partner.example/naja/log/update_log";
		}
	}
	
}
