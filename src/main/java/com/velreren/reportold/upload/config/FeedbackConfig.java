package com.velreren.reportold.upload.config;

public class FeedbackConfig {
    protected static String submitPageUrl = "http://feedback.service.example/f/b/p.html";
    protected static String successPageUrl = "http://feedback.service.example/f/b/s.html";
    protected static String uploadPageUrl = "http://feedback.service.example/f/b/u.html";
    protected static String dataUrl = "http://data.video.video-service.example/";
    
    public static void config(String host){
	if(host.equals("staging.example")){
	    submitPageUrl = "http://feedback.staging.example/f/b/p.html";
	    successPageUrl = "http://feedback.staging.example/f/b/s.html";
	    uploadPageUrl = "http://feedback.staging.example/f/b/u.html";
	    dataUrl = "http://data.video.staging.example/";
	}
    }
}
