/*
 * Holds an ad's id, durations, creative and click-through URLs, click and delivery types and
 * creative map, and each getter returns the value passed to the constructor.
 */
package com.velreren.ads;

import java.util.Map;

/**
 * Stand-in for the ad engine's (Cupid) ad object, which the vendor ad SDK hands to the player.
 * A plain data holder: it returns what it was built with.
 */
public class CupidAd {

    public enum ClickThroughType {
        DEFAULT, WEBVIEW, BROWSER, VIP, VIDEO, IMAGE
    }

    public enum DeliverType {
        DELIVER_PMP, DELIVER_TRUEVIEW, DELIVER_VIP_AD
    }

    private final int adId;
    private final int duration;
    private final int skippableTime;
    private final String creativeUrl;
    private final String clickThroughUrl;
    private final ClickThroughType clickThroughType;
    private final DeliverType deliverType;
    private final Map<String, Object> creativeObject;

    public CupidAd(int adId, int duration, int skippableTime, String creativeUrl, String clickThroughUrl,
                   ClickThroughType clickThroughType, DeliverType deliverType, Map<String, Object> creativeObject) {
        this.adId = adId;
        this.duration = duration;
        this.skippableTime = skippableTime;
        this.creativeUrl = creativeUrl;
        this.clickThroughUrl = clickThroughUrl;
        this.clickThroughType = clickThroughType;
        this.deliverType = deliverType;
        this.creativeObject = creativeObject;
    }

    public int getAdId() {
        return adId;
    }

    public int getDuration() {
        return duration;
    }

    public int getSkippableTime() {
        return skippableTime;
    }

    public String getCreativeUrl() {
        return creativeUrl;
    }

    public String getClickThroughUrl() {
        return clickThroughUrl;
    }

    public ClickThroughType getClickThroughType() {
        return clickThroughType;
    }

    public DeliverType getDeliverType() {
        return deliverType;
    }

    public Map<String, Object> getCreativeObject() {
        return creativeObject;
    }
}
