package com.velreren.report.upload.config;

/**
 * 配置相关设置和开关
 */
public class FeedbackConfig {
	//线上配置
	protected static String feedbackPageUrl = "http://feedback.vendor.example/f/b/p.html";
	protected static String feedbackSuccessUrl = "http://feedback.vendor.example/f/b/s.html";
	protected static String feedbackUploadUrl = "http://feedback.vendor.example/f/b/u.html";	
	protected static String dataUrl = "http://data.vendor.example/";
	
	public static void config(String site){
		if (site.equals("partner.example")) {
			feedbackPageUrl = "http://feedback.partner.example/f/b/p.html";
			feedbackSuccessUrl = "http://feedback.partner.example/f/b/s.html";
			feedbackUploadUrl = "http://feedback.partner.example/f/b/u.html";
			dataUrl = "http://data.partner.example/";
		}
	}
}
