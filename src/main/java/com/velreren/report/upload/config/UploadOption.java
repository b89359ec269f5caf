/*
 * Carries the switches a caller sets before an upload: which logs to include, whether this is a
 * normal report, and which sender delivers it. By default logcat and buffer uploads are on, traces
 * are off, the normal-report flag is off, and the sender is SendFeedback.
 */
package com.velreren.report.upload.config;

/**
 * 设置上传的日志选项
 */
public class UploadOption{
	private boolean uploadLogcat = true;
	private boolean uploadTrace = false;
	private boolean uploadIqiyiBuffer = true;

	public enum SenderType {
		SendFeedback, SendTracker
	}

	private boolean normalReport = false;

	/**
	 * 是否是常规报告
	 */
	public boolean isNormalReport() {
		return normalReport;
	}

	public void setNormalReport(boolean normalReport) {
		this.normalReport = normalReport;
	}

	/**
	 * A caller that never calls setSenderType gets SendFeedback.
	 */
	private SenderType senderType = SenderType.SendFeedback;

	public void setSenderType(SenderType sendType) {
		this.senderType = sendType;
	}

	public SenderType getSenderType() {
		return this.senderType;
	}

	/**
	 * 是否上传缓存
	 */
	public boolean isUploadIqiyiBuffer() {
		return uploadIqiyiBuffer;
	}

	/**
	 * 是否上传缓存
	 */
	public void setUploadIqiyiBuffer(boolean uploadBuffer) {
		this.uploadIqiyiBuffer = uploadBuffer;
	}

	/**
	 * 是否上传logcat
	 */
	public boolean isUploadLogcat() {
		return uploadLogcat;
	}

	/**
	 * 是否上传logcat
	 */
	public void setIsUploadLogcat(boolean uploadLog) {
		this.uploadLogcat = uploadLog;
	}

	/**
	 * 是否上传traces文档，默认为false
	 */
	public boolean isUploadTrace() {
		return uploadTrace;
	}

	/**
	 * 是否上传traces文档，默认为false
	 */
	public void setIsUploadTrace(boolean uploadTrace) {
		this.uploadTrace = uploadTrace;
	}
}
