package com.velreren.report.upload.feedback;

public interface IFeedbackCallback {
	/**
	 * 反馈成功
	 * @param id
	 */
	public void onSuccess(String id);
	/**
	 * 反馈失败
	 * @param error 错误代码
	 */
	public void onFail(String error);
}
