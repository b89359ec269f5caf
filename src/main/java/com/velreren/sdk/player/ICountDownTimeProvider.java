package com.velreren.sdk.player;

/**
 * <p>
 * 获取广告倒计时
 */
public interface ICountDownTimeProvider {
    /**
     * 返回广告倒计时，如果小于0表示没有广告
     * @return 广告倒计时
     */
    public int getCountDownTime();
}
