package com.velreren.sdk.player;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.velreren.sdk.player.data.VipState;
import com.velreren.sdk.player.error.IPlayerError;
import com.velreren.sdk.utils.job.JobError;

import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * 混合播放器，IMediaPlayer的增强功能
 * 
 */
public interface IHybridPlayer extends ILogTagProvider, IOverlayAdFetcher {
	public static final int PLAYER_PROPKEY_PLAYMODE_DESCRIPTION = 101;

    public static final int AD_INFO_ITEM = 100;
    public static final int AD_INFO_FRONT_AD_CHANGE = 200;
    public static final int AD_INFO_MIDDLE_AD_CHANGE = 300;
    public static final int AD_INFO_MIDDLE_AD_READY = 301;
    public static final int AD_INFO_MIDDLE_AD_SKIPPED = 302;
    public static final int AD_INFO_FUTURE_AD_INFO = 400;
    
    public static final int PLAYER_INFO_FORCE_AD = 920;
    
    /**
     * 播放器特性接口，可以支持的特性
     */
    public static final int FEATURE_BUFFER_PERCENT = 0x1;
    
    /**
     * 设置播放器状态操作回调函数
     * @param listener 回调函数
     */
    public void setOnStateChangedListener(OnStateChangedListener listener);

    /**
     * 设置进度拖动操作回调函数
     * @param listener 回调函数
     */
    public void setOnSeekChangedListener(OnSeekChangedListener listener);

    /**
     * 设置缓冲改变回调函数
     * @param listener 回调函数
     */
    public void setOnBufferChangedListener(OnBufferChangedListener listener);

    /**
     * 设置码流改变回调函数
     * @param listener 回调函数
     */
    public void setOnBitStreamChangedListener(OnBitStreamChangedListener listener);

    /**
     * 设置播放器init类型回调
     * @param listener 回调函数
     */
    public void setOnInfoListener(OnInfoListener listener);

    /**
     * 设置广告信息回调函数
     * @param listener 回调函数
     */
    public void setOnAdInfoListener(OnAdInfoListener listener);

    /**
     * 设置VIP状态变化回调函数
     * @param listener 回调函数
     */
    public void setOnVipStateChangedListener(OnVipStateChangedListener listener);

    /**
     * 设置缓存更新回调函数
     * @param listener 回调函数
     */
    public void setOnCacheUpdateListener(OnCacheUpdateListener listener);

    /**
     * 设置视频图像大小改变回调函数
     * @param listener 回调函数
     */
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    /**
     * 设置字幕更新回调函数
     * @param listener 回调函数
     */
    public void setOnSubtitleUpdateListener(OnSubtitleUpdateListener listener);

    /**
     * 设置播放下一个视频回调函数
     * @param listener 回调函数
     */
    public void setOnPlayNextListener(OnPlayNextListener listener);

    /**
     * 设置预处理回调函数
     * @param listener 回调函数
     */
    public void setOnPreprocessListener(OnPreprocessListener listener);

    /**
     * 设置调准备回调函数
     * @param listener 回调函数
     */
    public void setOnStartPrepareMovieListener(OnStartPrepareMovieListener listener);
    
    /**
     * 设置视频头部和尾部时长，试看时间，码流信息回调函数
     * @param listener 回调函数
     */
    public void setOnNativePlayerInfoReadyListener(OnNativePlayerInfoReadyListener listener);

    public void setOnVideoInfoUpdateListener(OnVideoInfoUpdateListener listener);
    
    /**
     * 设置预处理回调
     * @param callback 回调函数
     */
    public void setPreprocessCallback(PreprocessCallback callback);

    /**
     * 设置广告加载控制回调函数
     * @param fetcher 回调函数
     */
    public void setAdFetcher(IAdFetcher fetcher);

    /**
     * 设置不同播放器特性差异，由播放器提供
     * @param profile 播放器特性
     */
    public void setProfile(IHybridProfile profile);
    
    /**
     * 设置视频内容
     * @param video 视频内容
     */
    public void setVideo(IBasicVideo video);
    
    public void setNextVideo(IBasicVideo video);

    /**
     * 设置是否跳过广告
     * @param flag
     */
    public void setSkipAd(boolean flag);
    
    /**
     * 设置是否跳过片头片尾
     * @param flag
     */
    public void setSkipHeadAndTail(boolean flag);

    /**
     * 设置是否发送心跳
     * @param flag
     */
    public void setShouldHeartBeat(boolean flag);

    /**
     * 设置播放的区域
     * @param insets 位置信息
     * @param clipByRect 裁剪区域
     */
    public void setDisplayRect(int[] insets, int[] clipByRect);
    
    public void setDisplay(SurfaceHolder holder);

    /**
     * 设置播放窗口，播放窗口修改会引起播放瞬时的停顿
     * @param surface ，视频窗口
     */
    public void setSurface(Surface surface);

    /**
     * 视频准备阶段
     */
    public void prepareAsync();

    /**
     * 开始播放
     */
    public void start();

    /**
     * 暂停
     */
    public void pause();

    /**
     * 
     * 提供给调用方通知播放器线程停止/释放从外部传入的播放器内部资源。
     * 因播放器有异步操作、还有广告线程等。因此调用完stop或release后，无法保证播放器内部资源何时释放，
     * 因此提供此接口通知调用方释放播放器内部依赖资源。
     */
    public void stop();

    /**
     * 
     * 释放播放器内部资源，释放后再调用setDisplay以否则调play会报错
     */
    public void release();

    /**
     * 跳转到指定处播放
     * @param msec 跳转点
     */
    public void seekTo(int msec);

    /**
     * 切换码流
     * 
     * @param bitStream 切换码流点
     * @param immediately 是否立刻
     */
    public void switchBitStream(int bitStream, boolean immediately);

    /**
     * 获取当前视原
     */
    public IBasicVideo getVideo();

    public IBasicVideo getNextVideo();
    
    /**
     * public int getCurrentPosition() 返回当前播放位置
     */
    public int getCurrentPosition();

    /**
     * 返回调用stop时的位置
     * @return 停止时的历史播放位置
     */
    public int getStoppedPosition();
    
    /**
     * getDuration()  影片总时长
     */
    public int getDuration();

    public int getBufferPercent();

    /**
     * 视频缓冲百分比
     */
    public int getCachePercent();

    /**
     * 播放状态检查
     * @return 是否在播放
     */
    public boolean isPlaying();

    /**
     * 是否正在播放广告
     * @return 是否广告播放中.
     */
    public boolean isAdPlaying();

    /**
     * 是否处于合法的播放状态，包括播放、暂停和停止，但准备中和播放错误除外
     * @return 是否处于播放状态
     */
    public boolean isInPlaybackState();
    
    /**
     * 是否在暂停状态
     * 
     * 暂停状态与播放状态不互斥
     * 
     * @return 是否处于暂停状态
     */
    public boolean isPaused();

    public int getAdCountDown();

    /**
     * 返回播放器类型
     * 
     * @return 播放器类型
     */
    public int getPlayerType();
    
    /**
     * 播放器特性接口，以便支持继承拓展
     * 
     * 见 FEATURE_定义的类型
     * 
     * @return 播放器特性
     * @see #FEATURE_BUFFER_PERCENT
     */
    public boolean isSupport(int feature);
    
    /**
     * 是否正在进行码流切换
     * @return
     */
    public boolean isSwitchingBitStream();

    public void setIsSwitchingBitStream(boolean isSwtching);

    /**
     * 是否在触发过SurfaceDestroy但没有触发SurfaceCreate
     * 这个用于给MediaService 确定释放播放器
     * @return
     */
    public boolean isSurfaceDestroyed();

    /**
     * 设置视频画面第一帧显示时回调
     * @param listener
     */
    public void setOnVideoStartRenderingListener(OnVideoStartRenderingListener listener);

    /**
     * 设置Surface/SurfaceView尺寸改变回调
     * @param listener
     */
    public void setOnSurfaceSizeChangedListener(OnSurfaceSizeChangedListener listener);

    public SurfaceHolder getSurfaceHolder();

    /**
     * 设置preprocess job执行结束后回调
     * @param callback
     */
    public void setPostprocessCallback(PostprocessCallback callback);

    /**
     * @param ratio
     */
    public void setVideoRatio(VideoRatio ratio);
    
    public boolean isRetrying();

    public void setIsRetrying(boolean isRetrying);

    /**
     * 获取播放器内核底层信息
     * @param key 属性key，以PLAYER_PROPKEY_开头的属性key
     * @return 查找到属性值，如果返回null则该key不合法；返回NONE则是合法key，但属性值为null；
     */
    public Object getPlayerProperty(int key);
    
    /**
     * @param type 需要跳过的广告类型
     * @param startTime 需要跳过到的时间点，如果是上贴片广告，可以设置为0，表示跳过；其他类型为跳过的时间点
     */
    public void skipAd(AdItem.AdType type, int startTime);
    
    /**
     * 
     * 设置视频画面第一帧显示时回调
     * 
     */
    public static interface OnVideoStartRenderingListener {
        /**
         * 视频第一帧显示
         * @param player 播放器
         */
        public void onVideoStartRendering(IHybridPlayer player);
    }   

    /**
     * 
     * set the Surface/SurfaceView size,
     * 被framework回调的需要在回调里处理一下。
     */
    public static interface OnSurfaceSizeChangedListener {
        /**
         * 如果不能确定，请采用onResetSurface
         */
        public void onSetFixedSize(int width, int height);
        /**
         * 从layout里获取size值
         */
        public void onSetSizeFromLayout();
        /**
         * 重置Surface。就是先调用setFixedSize再调用setFromLayout的快捷方法。
         */
        public void onResetSurface();
    }

    
    /**
     * 在cupid广告前调用，如果能取到鉴权、码流信息，就给到callback
     */
    public static interface OnNativePlayerInfoReadyListener {
        /**
         * 返回是否试看status,以及可试看时长秒数
         * @param isPreview 是否可试看
         * @param previewTime 可试看时长
         */
        public void onPreviewInfoReady(boolean isPreview, int previewTime);
        /**
         * 返回是否head和trailer时长
         * @param headerTime 头部时长
         * @param tailerTime 尾部时长
         */
        public void onHeaderTailerInfoReady(int headerTime, int tailerTime);
        /**
         * 返回支持的bitstream以及当前bitstream
         * @param BitStreams 支持码流
         * @param current 当前码流
         */
        public void onBitStreamInfoReady(List<BitStream> BitStreams, BitStream current);
    }
    
    public static interface OnVideoInfoUpdateListener {
        public static final int TYPE_PREVIEWINFO_READY = 1;
        public static final int TYPE_BITSTREMINFO_READY = 2;
        public static final int CONTENT_KEY_PREVIEW_ISPREVIEW = 101;
        public static final int CONTENT_KEY_PREVIEW_TIME = 102;
        
        public void onVideoInfoUpdated(int infoType, HashMap<Integer, Object> content);
    }
    
    /**
     * 
     * 播放器状态定义
     */
    public static enum AdState {
        /**
         * 广告物料加载中
         */
        OBJ_LOADING,
        /**
         * 广告物料加载结束
         */
        OBJ_LOADED,
        /**
         * 广告开始播放
         */
        START,
        /**
         * 广告播放结束
         */
        STOP,
        /**
         * 播放广告物料发生错误
         */
        ERROR
    }
    
    /**
     * 
     * 广告回调
     */
    public static interface OnAdInfoListener {
        /**
         * @param player 播放器对象
         * @param info 广告播放状态信息
         * @param obj 广告对象，reserved for future use
         */

        public void onAdInfo(IHybridPlayer player, int info, Object obj);
    }
    
    /**
     * 账号状态改变回调
     * 
     */
    public static interface OnVipStateChangedListener {
        /**
         * 账号状态改变回调函数
         * @param state vip状态
         */
        public void onVipStateChanged(VipState state);
    }

    /**
     * 播放器状态改变回调函数
     */
    public static interface OnStateChangedListener {
        public void onPreparing(IHybridPlayer player);
        public void onPrepared(IHybridPlayer player);
        public void onAdStart(IHybridPlayer player, boolean onHeader);
        public void onAdEnd(IHybridPlayer player);
        public void onMiddleAdStart(IHybridPlayer player);
        public void onMiddleAdEnd(IHybridPlayer player);
        /**
         * 起播或者拖拽到起播完成后的首次起播，而不是拖拽到中间位置
         * @param player 播放器对象
         * @param onHeader 播放头阶段时是否弹窗试看的Hint
         */
        public void onStarted(IHybridPlayer player, boolean onHeader);
        /**
         * 内核播放已经暂停，是否暂停需要用户控制处理，可能广告还在播放
         * @param player 播放器对象
         */
        public void onPaused(IHybridPlayer player);
        public void onCompleted(IHybridPlayer player);
        /**
         * 正在切换到下一个专辑
         * @param player 播放器对象
         */
        public void onStopping(IHybridPlayer player);
        /**
         * 播放器处于stop状态后回调
         * @param player 播放器对象
         */
        public void onStopped(IHybridPlayer player);

        /**
         * 
         * @param player 播放器对象
         * @param video 视频对象
         * @param error 错误对应信息
         * @return true 已经处理了Hint提示或者需要弹出SDK自带的Hint提示，false 交给用户自己处理。
         */
        public boolean onError(IHybridPlayer player, IBasicVideo video, IPlayerError error);
    }

    /**
     * 播放器init类型回调函数
     */
    public static interface OnInfoListener {
        /**
         * 
         * @param player 播放器对象
         * @param info 播放器信息
         * @param extra 附加信息
         * @return 是否已处理
         */
        public boolean onInfo(IHybridPlayer player, int info, int extra);
    }

    /**
     * 
     * 码流切换回调函数
     */
    public static interface OnBitStreamChangedListener {
        /**
         * @param player 播放器对象
         * @param previousBitStream 码流切换前
         * @param newBitStream 码流切换后
         */
        public void OnBitStreamChanging(IHybridPlayer player, int previousBitStream, int newBitStream);

        public void OnBitStreamChanged(IHybridPlayer player, int newBitStream);
    }

    /**
     * 
     * 视频尺寸改变回调函数
     */
    public static interface OnVideoSizeChangedListener {
        public void onVideoSizeChanged(IHybridPlayer player, int width, int height);
    }

    /**
     * 字幕更新回调函数
     */
    public static interface OnSubtitleUpdateListener {
        public void onSubtitleUpdate(IHybridPlayer player, String subtitle);
    }

    /**
     * 自动播放下一视频回调函数
     */
    public static interface OnPlayNextListener {
        public void onPlayNext(IHybridPlayer player, IBasicVideo vVideo);
    }

    /**
     * 预处理回调
     */
    public static interface OnPreprocessListener {

        public void onPreprocessBegin(IHybridPlayer player, IBasicVideo vVideo);

        public void onPreprocessEnd(IHybridPlayer player, IBasicVideo vVideo, JobError error);

    }

    public static interface PreprocessCallback {
        public static final String RESULT_SUCCESS = "psc_success";
        public static final String RESULT_ERROR_UNKNOWN = "psc_unknown_error";
        public static final String RESULT_CANCALLED = "psc_cancelled";
        public static final String RESULT_TIMEDOUT = "psc_timedout";

        /**
         * 预处理回调函数
         * 
         * @param player
         *            播放器对象
         * @param video
         *            视频
         * @return 预处理错误
         */
        public JobError preprocess(IHybridPlayer player, IBasicVideo video);
    }

    /**
     * 开始准备影片回调
     */
    public static interface OnStartPrepareMovieListener {
        public void onStartPrepareMovie(IHybridPlayer player);
    }
    
    public static interface IAdFetcher {
        public static final String ERROR = "UNKNOWN";

        /**
         * 发送广告请求，拼接广告请求的URL，Attach POST数据，返回获取到的信息
         * @param adRequestInfo  Cupid广告请求信息类
         * @return json 广告返回的数据
         */
        public String fetchAdJson(AdRequestInfo adRequestInfo);
    }
    
    /**
     * 广告缓存进度回调
     * 
     */
    public static interface OnCacheUpdateListener {
        /**
         * @param player 播放器对象
         * @param percent 百分比
         */
        public void onCacheUpdate(IHybridPlayer player, int percent);
    }

    public static interface OnBufferChangedListener {
        /**
         * 缓冲开始
         * 
         * @param player 播放器对象
         */
        public void onBufferStart(IHybridPlayer player);
        
        /**
         * 缓冲结束
         * 
         * @param player 播放器对象
         */
        public void onBufferEnd(IHybridPlayer player);
    }

    public static interface OnSeekChangedListener {
        /**
         * 拖动开始
         * 
         * @param player 播放器对象
         * @param seekPosition 播放位置
         */
        public void onSeekStart(IHybridPlayer player, int seekPosition);
        
        /**
         * 拖动结束
         * 
         * @param player 播放器对象
         * @param seekPosition 播放位置
         */
        public void onSeekEnd(IHybridPlayer player, int seekPosition);
    }

    public static interface PostprocessCallback {
        public void process(IHybridPlayer player, IBasicVideo vVideo);

        public void processAsync(IHybridPlayer player, IBasicVideo vVideo,
                OnPostprocessListener listener);
    }

    public static interface OnPostprocessListener {
        public static int TYPE_PLAY_CHECK = 1;
        public static int TYPE_UPDATE_BITSTREAM = 2;

        public void onSuccess(int type, IBasicVideo vVideo);

        public void onException(int type, IBasicVideo vVideo, JobError jobError);
    }
}
