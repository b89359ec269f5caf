/*
 * Pairs an echo URL to request with a parser that turns its raw response into EchoInfo.
 */
package com.velreren.report.upload.feedback;

public interface IIspInfoHelper 
{
	public String getEchoUrl();
	public EchoInfo parse(String rawData);
}
