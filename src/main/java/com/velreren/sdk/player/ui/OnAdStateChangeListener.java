/*
 * Callbacks for each stage of an ad, such as show, hide, click-through, error, loading and skip.
 * Each callback receives the ad type, an int location and the ad contents as a string.
 */
package com.velreren.sdk.player.ui;

import com.velreren.sdk.player.AdItem;

public interface OnAdStateChangeListener {
    void onAdShow(AdItem.AdType adType, int loc, String adContents);
    void onAdHide(AdItem.AdType adType, int loc, String adContents);
    void onClickThroughAdShow(AdItem.AdType adType, int loc, String adContents);
    void onClickThroughAdHide(AdItem.AdType adType, int loc, String adContents);
    void onAdError(AdItem.AdType adType, int loc, String adContents);
    /**
     * Loading and loaded mark the start and end of loading an ad object.
     */
    void onObjLoading(AdItem.AdType adType, int loc, String adContents);
    void onObjLoaded(AdItem.AdType adType, int loc, String adContents);
    void onAdSkip(AdItem.AdType adType, int loc, String adContents);
}
