/*
 * Contract for the ad overlay. It takes ad items for each slot, shows, hides or skips them, and
 * switches orientation. It reports changes through OnAdStateChangeListener and controls the
 * front-ad redirect and pause-ad queries.
 */
package com.velreren.sdk.player.ui;

import com.velreren.sdk.player.AdItem;
import com.velreren.sdk.player.IStateOverlay;
import com.velreren.sdk.player.IThreeDimensional;

public interface IQiyiAdOverlay extends IStateOverlay, IThreeDimensional {
    
    /**
     * Takes an int type code with the ad type; the range of the code is not fixed here.
     */
    void notifyAdChange(int type, AdItem.AdType adType);
  
    void setStartAdInfo(AdItem startAd);

    void setPauseAdInfo(AdItem pauseAd);

    void setCornerAdInfo(AdItem cornerAd);

    void setVideoInAdInfo(AdItem videoInAd);

    /**
     * Receives the orientation and aspect ratio when the layout mode switches.
     */
    void changeMode(boolean isLandscape, float mAspectRatio);
    
    void setAdStateChangeListener(OnAdStateChangeListener listener);
    void show();
    
    void hide();
    
    void skipAd();
    
    /**
     * Hides only the overlays for the listed ad types.
     */
    void hideAdOverlay(AdItem.AdType[] types);
    
    //pause ad interface
    boolean isPauseAdShow();
    
    //front ad redirect interface
    boolean isEnableFrontAdRedirect();
    boolean isFrontAdRedirectShown();
    void showFrontAdRedirect();
    void hideFrontAdRedirect();
}
