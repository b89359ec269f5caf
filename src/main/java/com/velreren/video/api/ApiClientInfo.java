/*
 * Holds one shared tag built from a settable prefix and suffix; each setter changes what every
 * later getTag call returns.
 */
package com.velreren.video.api;

public final class ApiClientInfo {
	private static final ApiClientInfo instance = new ApiClientInfo();
	
	private String suffix = "";
	private String prefix = "";
	
	public final static ApiClientInfo getInstance(){
		return instance;
	}
	
	private ApiClientInfo(){
		
	}
	
	
	public final void setSuffix(String extension){
		this.suffix = extension;
	}
	
	public final void setPrefix(String client){
		this.prefix = client;
	}
	
	/**
	 * Empty defaults give "_ITV_"; prefix "a" and suffix "b" give "a_ITV_b".
	 */
	public final String getTag(){
		return prefix + "_ITV_" + suffix;	
	}
	
}
