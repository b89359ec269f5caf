package com.velreren.sdk.player;

import android.util.SparseArray;

import com.velreren.sdk.player.data.IVideoProvider;
import com.velreren.sdk.player.data.PreviewStatus;
import com.velreren.sdk.player.data.VideoBitStream;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.tvapi.tv2.model.Episode;
import com.velreren.tvapi.type.AlbumType;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 基本视频接口
 */
public interface IBasicVideo extends Serializable {
    /**
     * get the current stream is vip stream
     * @return whether vip stream
     */
    public boolean isVip();

    /**
     * 设置是否VIP
     * @param isVip
     */
    public void setIsVip(boolean isVip);

	/**
	 * get the current stream is 3d or not
	 * 
	 * @return whether 3d
	 */
	public boolean is3d();
	
    /**
     * get the stream's albumName, eg: 奔跑吧！
     * @return the stream's albumName
     */
    public String getAlbumName();

    /**
     * get tvName
     * @return return tvName
     */
    public String getTvName();

    /**
     * get the current stream is the no.mPlayOrder stream in the album
     * @return if one album's playOrder is one, then the stream must be the no.1
     *      stream of this album, if mPlayOrder bigger than the stream amount, 
     *      then the stream is a new album's no.1 stream 
     */
    public int getPlayOrder();

    /**
     * getAlbumPic
     * @return return albumPic
     */
    public String getAlbumPic();

    /**
     * get bitstreams
     * @return supported bitstreams
     */
    public List<BitStream> getSupportedBitStreams();

    /**
     * get current bitstream
     * @return current bitstream
     */
    public BitStream getCurrentBitStream();

    /**
     * return focus
     * 
     * @return Album focus
     */
    public String getFocus();

    /**
     * 根据视频数据，判断是否同一个视频，同一个视频返回true，否则返回false
     * 
     * @param video
     *            视频对象
     * @return true表示是同一个视频，false表示不是同一个视频
     */
    public boolean equalVrsTv(IBasicVideo video);

    /**
     * 获取当前视频数据
     * 
     * @return 当前视频数据
     */
    public IVideoProvider getProvider();

    /**
     * get the stream's album, it's not necessary the stream's real album, if the
     * stream ambitiously flows between different albums, mAlbum will be one
     * album, of one albumOrder, mAlbumId will be the same albumId, albumOrder
     * may be different
     * to see what album the stream really belongs to, you can look if the stream's 
     * mPlayOrder less than mAlbumOrder 
     * @return return album
     */
    public Album getAlbum();

    /**
     * get the stream's real channelId
     * @return return channelId
     */
    public int getChannelId();

    /**
     * get the stream's albumId, it's not necessary the stream's real albumId,
     * if the stream ambitiously flows between different albums, albumId will 
     * be the same albumId
     * @return return albumId
     */
    public String getAlbumId();

    /**
     * get tvId
     * @return return tvId
     */
    public String getTvId();

    /**
     * get vid
     * @return return vid
     */
    public String getVid();

    /**
     * get the stream's playLength
     * @return return playLength
     */
    public int getPlayLength();

    /**
     * @return return videoPlayTime
     */
    public int getVideoPlayTime();

    /**
     * @return 是否是试看
     */
    public boolean isPreview();
    
    /**
     * 
     * @return previewstatus
     */
    public PreviewStatus getPreviewStatus();
    
    /**
     * 
     * @return tailer time
     */
    public int getTailerTime();
    
    /**
     * @return 片头时长
     */
    public int getHeaderTime();

    /**
     * @return 试看开始时间
     */
    public int getStartTime();

    /**
     * @return 试看结束时间
     */
    public int getEndTime();

    /**
     * @param stream 当前清晰度，比如：BitStream.BITSTREAM_STANDARD
     */
    public void setCurrentBitStream(BitStream stream);
    
    /**
     * @param isPreview 是否试看
     */
    public void setIsPreview(boolean isPreview);

    public static final int DRM_TYPE_NONE = 100;
    public static final int DRM_TYPE_INTERTRUST = 101;
    public static final int DRM_TYPE_CHINA = 102;
    
    public static final int LIVE_TYPE_NONE = -1;
    public static final int LIVE_TYPE_TEMP = 1;
    public static final int LIVE_TYPE_CAROUSEL = 2;

    /**
     * 是否需要获取码流
     * 
     * @return true 需要获取码流；false 不需要获取码流
     */
    public boolean shouldUpDateBitStream();
    
    /**
     * 设置码流能力
     * 
     * @param bitStreamCapability 码流
     * @param source 码流能力来源
     */
    public void setBitStreamCapability(VideoBitStream bitStreamCapability,
            VideoBitStream.BitStreamSource source);
    
    /**
     * 根据码流的类型来获取对应类型的码流
     * 
     * @param source 码流类型，例如：正常获取的码流，视频地址的码流。
     * @return 获取对应的码流能力
     */
    public VideoBitStream getBitStreamCapabilityBySource(VideoBitStream.BitStreamSource source);

    public void setPreviewTime(int previewTime);

    public void setTailerTime(int tailerTime);
    
    public void setHeaderTime(int headerTime);

    /**
     * @return 返回简要信息字符串
     */
    public String toStringBrief();

    /**
     * @return 本视频是否直播类型的视频
     */
    public boolean isLive();
    
    public String getLiveChannelId();

    public Map<Integer, String> getLiveUrls();

    public String getUrl();
    
    public void setUrl(String Url);
    
    public void setVideoPlayTime(int time);
    
    /**
     * 设置视频来源
     * @param source 来源
     */
    public void setVideoSource(int source);

    /**
     * 获取视频来源
     * @return 来源
     */
    public int getVideoSource();

    public int getPreviewTime();

    /**
     * 设置视频长度，以毫秒为单位，如果视频源不能满足秒级的需求，应该向上取秒
     * @param length 视频长度
     */
    public void setPlayLength(int length);

    public void setVid(String vid);

    /**
     * 设置mVrsVidMap
     * @param map VrsVidMap
     */
    public void setVrsVidMap(SparseArray<String> map);
    
    /**
     * 返回视频源的首发集合
     * 
     * @return 视频源的首发集合
     */
    public SparseArray<String> getVrsVidMap();

	public void setTvId(String TvId);

	public void setChannelId(int channelId);

	public boolean isDolby();

	public boolean isH265();

	public boolean is4K();

	public VideoBitStream getBitStreamCapability();

	public String getChannelName();

	public String getIChannelId();

	public Episode getEpisode();

	public boolean isTvSeries();

	public boolean isCanDownload();

	public boolean isSourceType();

	public boolean isFlower();

	public AlbumType getAlbumType();

    /**
     * 在 DRM 种优先使用 getDRMType()
     * 见 IBasicVideo#DRM_TYPE_NONE, IBasicVideo#DRM_TYPE_INTERTRUST, IBasicVideo#DRM_TYPE_CHINA
     * @return drm类型
     */
    public int getDRMType();

    /**
     * 见 IBasicVideo#LIVE_TYPE_NONE, IBasicVideo#LIVE_TYPE_TEMP, IBasicVideo#LIVE_TYPE_CAROUSEL
     * @return 直播类型
     */
    public int getLiveType();

}
