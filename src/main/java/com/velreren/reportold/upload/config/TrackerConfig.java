/*
 * Keeps the tracker's collect and update log addresses and a business-type tag as static fields
 * shared across the process.
 */
package com.velreren.reportold.upload.config;

public class TrackerConfig {
	
	public static String _BIZTYPE = "tv_logRecord_crash";
	
    protected static String collectLogUrl = "http://tracker.sns.service.example/naja/log/collect_log";
    
    protected static String updateLogUrl = "http://tracker.sns.service.example/naja/log/update_log";
    
    /**
     * Switches both log addresses to staging only on an exact host match; other hosts keep the
     * defaults, and a null host throws.
     */
    public static void config(String host){
	if(host.equals("staging.example")){
	    collectLogUrl = "http://tracker.staging.example/naja/log/collect_log";
	    updateLogUrl = "http://tracker.staging.example/naja/log/update_log";
	}
    }
}
