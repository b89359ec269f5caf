package com.velreren.sdk.player;

import java.util.List;

/** 
  * @Description: 广告控制类
 */
public interface IAdController {

    /**
     * 获取正在显示的非正文播放广告
     * 
     * @return 显示类型列表
     */
    public List<AdItem.AdType> getShownAdType();

    /**
     * 显示广告
     * 
     * @param type 广告类型
     */
    public void showAd(AdItem.AdType type);
    
    /**
     * 隐藏广告
     * 
     * @param type 广告类型
     */
    public void hideAd(AdItem.AdType type);

    /**
     * 停止播放广告
     * 
     */
    public void skipAd();
    
    /**
     * 是否开启广告跳过功能
     * 
     * @return 用来指示广告是否可以跳过
     */
    public boolean isEnableSkipAd();
    
    /**
     * 决定是否开启广告点击跳转功能
     * 
     * @return 用来指示广告的点击跳转功能是否开启
     */
    public boolean isEnableClickThroughAd();
}
