package com.velreren.sdk.player;

import java.util.Map;

public class SdkVideo implements IMedia {
    private static final String TAG = "SdkVideo";

    private String mAlbumId;
    private String mTvId;
    private String mVid;
    private String mCarouselId;
    private boolean mIsVip;
    private int mDrmType;
    private int mLiveType;
    private int mStartPosition;
    private Map<String, Object> mExtra;

    /**
     * play online video
     * @param albumId online albumId
     * @param tvId online tvId
     * @param isVip is vip
     */
    public SdkVideo(String albumId, String tvId, boolean isVip) {
        mAlbumId = albumId;
        mTvId = tvId;
        mIsVip = isVip;
    }

    /**
     * play video with vid
     * @param albumId albumId
     * @param tvId tvId
     * @param vid vid
     * @param isVip is vip
     */
    public SdkVideo(String albumId, String tvId, String vid, boolean isVip) {
        mAlbumId = albumId;
        mTvId = tvId;
        mVid = vid;
        mIsVip = isVip;
    }

    /**
     * play online video
     * @param albumId albumId online albumId
     * @param tvId tvId online tvId
     * @param isVip is vip
     * @param startPosition start play position
     */
    public SdkVideo(String albumId, String tvId, boolean isVip, int startPosition) {
        this(albumId, tvId, isVip);
        mStartPosition = startPosition;
    }

    /**
     * play carousel video
     * @param carouselId 轮播台ID
     * @param isVip is vip
     * @param liveType live type
     */
    public SdkVideo(String carouselId, boolean isVip, int liveType) {
        this.mCarouselId = carouselId;
        this.mIsVip = isVip;
        this.mLiveType = liveType;
    }

    /**
     * play video
     * @param albumId online albumId
     * @param tvId online tvId
     * @param isVip is vip
     * @param extra extra parameters
     */
    public SdkVideo(String albumId, String tvId, boolean isVip, Map<String, Object> extra) {
        mAlbumId = albumId;
        mTvId = tvId;
        mIsVip = isVip;
        mExtra = extra;
    }

    public SdkVideo(String albumId, String tvId, boolean isVip, int drmType,
                    int startPosition, Map<String, Object> extra) {
        mAlbumId = albumId;
        mTvId = tvId;
        mIsVip = isVip;
        mDrmType = drmType;
        mExtra = extra;
        mStartPosition = startPosition;
    }

    @Override
    public String getAlbumId() {
        return mAlbumId;
    }

    @Override
    public String getTvId() {
        return mTvId;
    }

    @Override
    public String getVid() {
        return mVid;
    }

    @Override
    public boolean isVip() {
        return mIsVip;
    }

    @Override
    public int getStartPosition() {
        return mStartPosition;
    }

    @Override
    public Map<String, Object> getExtra() {
        return mExtra;
    }
    @Override
    public String getCarouselChannelId() {
        return mCarouselId;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("IMedia@{");
        sb.append("albumId=").append(mAlbumId);
        sb.append(", tvId=").append(mTvId);
        sb.append(", vid=").append(mVid);
        sb.append(", carouselId=").append(mCarouselId);
        sb.append(", isVip=").append(mIsVip);
        sb.append(", drmType=").append(mDrmType);
        sb.append(", liveType=").append(mLiveType);
        sb.append(", startPosition=").append(mStartPosition);
        sb.append("}");
        return sb.toString();
    }

    @Override
    public int getDrmType() {
        return mDrmType;
    }

    @Override
    public int getLiveType() {
        return mLiveType;
    }
}
