/*
 * Pairs an echo endpoint URL with a parser turning its reply into EchoInfo.
 */
package com.velreren.reportold.upload.feedback;

public interface IIspInfoHelper {

	public String getEchoUrl();
	
	public EchoInfo parse(String response);
	
}
