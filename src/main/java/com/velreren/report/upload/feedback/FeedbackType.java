/*
 * Enumerates feedback categories; toString returns each constant's Chinese label instead of its
 * name.
 */
package com.velreren.report.upload.feedback;

/**
 * 反馈的类型
 *
 */
public enum FeedbackType {
	PLAYER_ERROR("播放器报错"),CLIENT_CRASH("客户端异常"),SUGGEST("改善建议"),COMMON("普通问题");
	
	private final String label;
	
	private FeedbackType(String label) {
		this.label = label;
	}
	
	public final String toString() {
		return this.label;
	}
	
}
