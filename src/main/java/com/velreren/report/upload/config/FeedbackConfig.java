/*
 * Holds the feedback, ticket, upload and data endpoint URLs as shared static fields, with default
 * values set at class load. config swaps all four to another site's addresses only when its
 * argument equals the one site value checked; any other value leaves the defaults.
 */
package com.velreren.report.upload.config;

/**
 * 配置相关设置和开关
 */
public class FeedbackConfig {
	//线上配置
	protected static String feedbackUrl = "https://feedback.vendor.example/f/b/p.html";
	protected static String ticketUrl = "https://feedback.vendor.example/f/b/s.html";
	protected static String uploadUrl = "https://feedback.vendor.example/f/b/u.html";	
	protected static String echoBaseUrl = "https://data.vendor.example/";
	
	public static void config(String site){
		// A null site throws NullPointerException here, since equals is called on it.
		if (site.equals("partner.example")) {
			feedbackUrl = "https://feedback.partner.example/f/b/p.html";
			ticketUrl = "https://feedback.partner.example/f/b/s.html";
			uploadUrl = "https://feedback.partner.example/f/b/u.html";
			echoBaseUrl = "https://data.partner.example/";
		}
	}
}
