/*
 * Keeps the two base URLs for pingback requests as shared static state, which useTestServer and
 * setDomain overwrite. After useTestServer(true), later setDomain calls keep the test URLs
 * whatever domain is given.
 */
package com.velreren.video.qiyipingback2;

public class PingbackServerConfig {

    public static final String QIYI_URL = "http://msg.videoservice.example/";

    public static final String YINHE_URL = "http://msg.partner-one.example/";
    protected static String baseUrl = "http://msg.videoservice.example/";
	protected static String statsBaseUrl = "http://msg.backup-stats.example/";
	/**
	 * Set only by useTestServer. setDomain reads it to decide whether the domain choice applies.
	 */
	private static boolean testServerEnabled = false;
	public static void useTestServer(boolean isUse){
		testServerEnabled=isUse;
		if(isUse){
			baseUrl = "http://pb.partner-one.example/pingback/";
			statsBaseUrl = "http://msg.backup-stats.example/";
		}else{
            baseUrl = "http://msg.videoservice.example/";
			statsBaseUrl = "http://msg.backup-stats.example/";
		}
	}
	
	public static void setDomain(String domain){
		if(!testServerEnabled){
            // Only exact matches of the two partner domains switch hosts, so "partner-one.example"
            // points both URLs at msg.partner-one.example. Null, empty or any other domain falls
            // back to the default pair.
            if((!PingbackUtils.isEmpty(domain)) && (domain.equals("partner-one.example"))){
                baseUrl = "http://msg.partner-one.example/";
                statsBaseUrl = "http://msg.partner-one.example/";
            }else if((!PingbackUtils.isEmpty(domain)) && (domain.equals("partner-two.example"))){
                baseUrl = "http://msg.partner-two.example/";
                statsBaseUrl = "http://msg.partner-two.example/";
            }else {
                baseUrl = "http://msg.videoservice.example/";
                statsBaseUrl = "http://msg.backup-stats.example/";
            }
        }else{
			baseUrl = "http://pb.partner-one.example/pingback/";
			statsBaseUrl = "http://msg.backup-stats.example/";
		}
	}
}
