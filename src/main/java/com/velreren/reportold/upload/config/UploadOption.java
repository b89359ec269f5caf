/*
 * Carries per-upload choices: which sender to use and which kinds of data to include, with logcat
 * and buffer on, trace off and normal report off by default.
 */
package com.velreren.reportold.upload.config;

public class UploadOption {
	  public static enum SenderType{
		  SendFeedback,
		  SendTracker
	  }
	  /**
	   * Defaults to SendFeedback, so an option built without setSenderType uses the feedback
	   * sender.
	   */
	  private SenderType senderType = SenderType.SendFeedback;
	  
	  public void setSenderType(SenderType type){
		  this.senderType = type;
	  }
	  
	  public SenderType getSenderType(){
		  return senderType;
	  }
	  
  	private boolean uploadLogcat = true;
	private boolean uploadTrace = false;
	private boolean uploadIqiyiBuffer = true;
	
	private boolean normalReport = false;
	
	public boolean isNormalReport() {
		return normalReport;
	}

	public void setNormalReport(boolean normalReport) {
		this.normalReport = normalReport;
	}

	public boolean isUploadIqiyiBuffer() {
		return uploadIqiyiBuffer;
	}
	
	public void setUploadIqiyiBuffer(boolean b){
		this.uploadIqiyiBuffer = b;
	}
	
	public boolean isUploadLogcat() {
		return uploadLogcat;
	}

	/**
	 * The logcat and trace setters use a setIs prefix, unlike the other setters here, so look for
	 * them under that name.
	 */
	public void setIsUploadLogcat(boolean b) {
		uploadLogcat = b;
	}

	public boolean isUploadTrace() {
		return uploadTrace;
	}

	public void setIsUploadTrace(boolean b) {
		uploadTrace = b;
	}
}
