/*
 * Keeps the feedback, ticket, upload and echo endpoint addresses as static fields shared by the
 * whole process, defaulting to the production service hosts.
 */
package com.velreren.reportold.upload.config;

public class FeedbackConfig {
    protected static String feedbackUrl = "http://feedback.service.example/f/b/p.html";
    protected static String ticketUrl = "http://feedback.service.example/f/b/s.html";
    protected static String uploadUrl = "http://feedback.service.example/f/b/u.html";
    protected static String echoBaseUrl = "http://data.video.video-service.example/";
    
    /**
     * Repoints all four addresses at staging only when host equals the staging name exactly; any
     * other value leaves them unchanged, and a null host throws NullPointerException.
     */
    public static void config(String host){
	if(host.equals("staging.example")){
	    feedbackUrl = "http://feedback.staging.example/f/b/p.html";
	    ticketUrl = "http://feedback.staging.example/f/b/s.html";
	    uploadUrl = "http://feedback.staging.example/f/b/u.html";
	    echoBaseUrl = "http://data.video.staging.example/";
	}
    }
}
