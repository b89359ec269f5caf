/*
 * Holds the state of one feedback submission. The caller supplies the source, the user's detail
 * text and a log summary, and the server's reply code and message are stored once the upload
 * finishes.
 */
package com.velreren.report.upload;

/**
 * 反馈数据
 */
public class FeedbackResult {
	private String source;//反馈的来源
	/**
	 * Detail and summary start as the empty string rather than null, so their getters return ""
	 * until a setter runs; the other fields stay null until set.
	 */
	private String detail = "";//反馈的说明
	private String summary="";//反馈内容摘要
	private String code;//服务器返回码
	private String message;//成功时为服务器返回的id，失败时为错误信息
	private String ip;//本机ip

	/**
	 * 返回反馈的来源
	 */
	public String getSource() {
		return source;
	}

	/**
	 * 设置反馈的来源
	 */
	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * 获取详细描述，用户手填入的
	 */
	public String getDetail() {
		return detail;
	}

	/**
	 * 设置详细描述，用户手填入的
	 */
	public void setDetail(String detail) {
		this.detail = detail;
	}

	/**
	 * 设置反馈内容摘要，除用户输入外，要提交的日志内容，例如错误信息
	 */
	public void setSummary(String summary) {
		this.summary = summary;
	}

	/**
	 * 获取反馈内容摘要
	 */
	public String getSummary() {
		return summary;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	/**
	 * 服务器返回的id
	 */
	public String getId() {
		return message;
	}

}
