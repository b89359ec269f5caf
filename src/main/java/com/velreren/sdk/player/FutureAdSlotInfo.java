/*
 * Records when an upcoming ad slot starts, its sequence id and its ad type. It is built either
 * from a CupidFutureSlot or directly from a time and a type. The fields are set only in the
 * constructors and have no setters.
 */
package com.velreren.sdk.player;

import com.velreren.ads.CupidFutureSlot;

/**
 * 
 * 页面预插广告位相关信息
 */
public class FutureAdSlotInfo {
    private int mStartTime;
    private int mSequenceId;
    private AdItem.AdType mAdType;

    /**
     * 构造广告位信息
     * 
     * @param slot
     *            页面广告位
     */
    public FutureAdSlotInfo(CupidFutureSlot slot) {
        mStartTime = slot.getStartTimes();
        AdItem.AdType adType = AdItem.AdType.UNKNOWN;
        // Slot type codes 2, 4 and 10 map to MIDDLE, CORNER and COMMONOVERLAY. Any other code, for
        // example 3, keeps AdType.UNKNOWN.
        switch (slot.getType()) {
        case 2:
            adType = AdItem.AdType.MIDDLE;
            break;
        case 4:
            adType = AdItem.AdType.CORNER;
            break;
        case 10:
            adType = AdItem.AdType.COMMONOVERLAY;
            break;
        default:
            break;
        }
        mAdType = adType;
        mSequenceId = slot.getSequenceId();
    }

    /**
     * 构造广告位信息
     * 
     * @param startTime
     *            广告开始时间
     * @param adType
     *            广告类型
     */
    public FutureAdSlotInfo(int startTime, AdItem.AdType adType) {
        // This constructor does not set mSequenceId, so it keeps the int default of 0.
        mStartTime = startTime;
        mAdType = adType;
    }

    /**
     * 获取广告开始时间
     * 
     * @return 广告开始时间
     */
    public int getStartTime() {
        return mStartTime;
    }

    /**
     * 获取广告类型
     * 
     * @return 广告类型
     */
    public AdItem.AdType getAdType() {
        return mAdType;
    }

    /**
     * 获取通栏组序列号
     * 
     */
    public int getSequenceId() {
        return mSequenceId;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // hashCode is not overridden here, so the hex part is the identity hash inherited from
        // Object and tells instances apart in logs.
        builder.append("FutureAdSlotInfo@").append(Integer.toHexString(hashCode())).append("(")
                .append("mStartTime=").append(mStartTime).append(", ").append("mSequenceId=")
                .append(mSequenceId).append(", ").append("mAdType=").append(mAdType).append(")");
        return builder.toString();
    }
}
