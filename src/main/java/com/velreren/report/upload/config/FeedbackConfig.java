package com.velreren.report.upload.config;

/**
 * 配置相关设置和开关
 */
public class FeedbackConfig {
	//线上配置
	protected static String feedbackUrl = "http://feedback.vendor.example/f/b/p.html";
	protected static String ticketUrl = "http://feedback.vendor.example/f/b/s.html";
	protected static String uploadUrl = "http://feedback.vendor.example/f/b/u.html";	
	protected static String echoBaseUrl = "http://data.vendor.example/";
	
	public static void config(String site){
		if (site.equals("partner.example")) {
			feedbackUrl = "http://feedback.partner.example/f/b/p.html";
			ticketUrl = "http://feedback.partner.example/f/b/s.html";
			uploadUrl = "http://feedback.partner.example/f/b/u.html";
			echoBaseUrl = "http://data.partner.example/";
		}
	}
}
