/*
 * Reduced callback set for picture ads: show, hide and error, with the same arguments as
 * OnAdStateChangeListener.
 */
package com.velreren.sdk.player.ui;

import com.velreren.sdk.player.AdItem;

public interface OnPicRelatedAdStateChangeListener {
    void onAdShow(AdItem.AdType adType, int loc, String adContents);
    void onAdHide(AdItem.AdType adType, int loc, String adContents);
    void onAdError(AdItem.AdType adType, int loc, String adContents);
}
