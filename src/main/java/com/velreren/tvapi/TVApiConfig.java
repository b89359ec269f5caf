/*
 * Holds three protected static address strings; being non-final, they can be reassigned from this
 * package or subclasses.
 */
package com.velreren.tvapi;

/**
 * 反馈与测速地址配置（FeedbackSender、F4vStrategy、TsStrategy 读取）
 */
public class TVApiConfig {
	//线上配置
	protected static String feedbackUrl = "http://feedback.velreren.com/f/b/p.html";
	protected static String ticketUrl = "http://feedback.velreren.com/f/b/s.html";
	protected static String speedTestBaseUrl = "http://data.video.velreren.com/";
}
