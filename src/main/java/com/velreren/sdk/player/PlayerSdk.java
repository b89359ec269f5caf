/*
 * A lazily created singleton facade over one PlayerFeatureProvider, which it creates in its
 * constructor and keeps for its whole life. Every public method passes its arguments straight to
 * that provider and returns the provider's result. Most methods first write a debug log of their
 * arguments or result when LogUtils.mIsDebug is set. The only changes to input before forwarding
 * are that initialize switches to the application context and createVideoOverlay rejects a null
 * view.
 */
package com.velreren.sdk.player;

import android.content.Context;
import android.view.ViewParent;

import com.velreren.video.utils.LogUtils;

public class PlayerSdk {
    /**
     * Shared by every method of the single instance; it is created once and never replaced.
     */
    private PlayerFeatureProvider core;
    /**
     * Assigned at most once, inside the synchronized getInstance.
     */
    private static PlayerSdk sInstance;

    private PlayerSdk() {
        core = new PlayerFeatureProvider();
    }

    /**
     * Synchronized so that two threads making the first call cannot each build their own instance
     * and provider.
     */
    public static synchronized PlayerSdk getInstance() {
        if (sInstance == null) {
            sInstance = new PlayerSdk();
        }
        return sInstance;
    }

    /**
     * 初始化播放器
     * @param context Context
     * @param params 初始化参数
     * @param listener 初始化监听器
     */
    public void initialize(Context context, Parameter params, OnInitializedListener listener) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("PlayerSdk/PlayerSdk", "initialize(context=" + context + ", " +
                    "params=" + params + ", listener=" + listener + ")");
        }
        // Only the application context reaches the provider, so it does not keep an Activity
        // alive. A null context throws NullPointerException here, after the debug log has been
        // written.
        context = context.getApplicationContext();
        core.initialize(context, params, listener);
    }

    /**
     * 释放播放器初始化资源
     */
    public void release() {
        if (LogUtils.mIsDebug) {
            LogUtils.d("PlayerSdk/PlayerSdk", "release()");
        }
        core.release();
    }

    /**
     * 设置登录用户的id,用于用户身份校验
     * @param userId 用户userId
     */
    public int login(String userId) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("PlayerSdk/PlayerSdk", "login(" + userId + ")");
        }
        // The provider's int result is returned unchanged.
        return core.login(userId);
    }

    /**
     * 用户登出，重置用户身份
     */
    public void logout() {
        if (LogUtils.mIsDebug) {
            LogUtils.d("PlayerSdk/PlayerSdk", "logout()");
        }
        core.logout();
    }

    /**
     * 获取PlayerSdk Jar包版本号
     * 格式为 主版本号.SVN版本号
     * @return PlayerSdk Jar 包的版本号
     */
    public String getVersion() {
        // For example, "2.1.0" and "52455" are joined into "2.1.0.52455".
        String version = PlayerSdkVersion.getVersion();
        if (LogUtils.mIsDebug) {
            LogUtils.d("PlayerSdk/PlayerSdk", "getVersion: " + version);
        }
        return version;
    }

    /**
     * 获取播放器内核版本号
     * @return 播放器内核版本号
     */
    public String getPlayercoreVersion() {
        String playercore = core.getPlayerCoreVersion();
        if (LogUtils.mIsDebug) {
            LogUtils.d("PlayerSdk/PlayerSdk", "getPluginVersion: " + playercore);
        }
        return playercore;
    }

    /**
     * 创建mediaplayer
     * @return IMediaPlayer
     */
    public IMediaPlayer createMediaPlayer() {
        IMediaPlayer player = core.createMediaPlayer();
        if (LogUtils.mIsDebug) {
            LogUtils.d("PlayerSdk/PlayerSdk", "createVideoPlayer: " + player);
        }
        return player;
    }

    /**
     * 创建video演示层，用于和播放器进行交互
     * @param parent ViewParent
     * @param view VideoSurfaceView
     * @return 创建IVideoOverlay
     * @throws IllegalArgumentException
     */
    public IVideoOverlay createVideoOverlay(ViewParent parent, VideoSurfaceView view) {
        // The parameter is already typed VideoSurfaceView, so this check fails only for null. A
        // null view therefore gets IllegalArgumentException rather than reaching the provider.
        if (!(view instanceof VideoSurfaceView)) {
            throw new IllegalArgumentException("view should be a VideoSurfaceView!");
        } else {
            return core.createVideoOverlayForView(parent, view);
        }
    }

    /**
     * 创建video 演示层，用于播放器交互
     * @param parent ViewParent
     * @return 创建IVideoOverlay
     */
    public IVideoOverlay createVideoOverlay(ViewParent parent) {
        // Without a view, this overload calls a different provider method, createVideoOverlay
        // instead of createVideoOverlayForView.
        return core.createVideoOverlay(parent);
    }

    /**
     * 校正IMedia对像
     * @param oriMedia 用户创建的IMedia
     * @return 校正后的IMedia
     */
    public IMedia correctMedia(IMedia oriMedia) {
       return core.correctMedia(oriMedia);
    }

    /**
     * 发送播放质量反馈信息
     * @param oriMedia 原始的
     * @param error 反馈的错误
     * @param listener 反馈完成监听器
     */
    public void sendFeedback(IMedia oriMedia, ISdkError error, OnFeedbackFinishedListener listener) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("PlayerSdk/PlayerSdk", "sendFeedback("+ oriMedia + ", " + error + ", "
                    + listener + ")");
        }
        core.sendFeedback(oriMedia, error, listener);
    }

    /**
     * Profile内存放了机器的信息和能力集合
     * @return 返回IMediaProfile 抽象类接口
     */
    public IMediaProfile getMediaProfile() {
        if (LogUtils.mIsDebug) {
            LogUtils.d("PlayerSdk/PlayerSdk", "getMediaProfile()");
        }
        return core.getMediaProfile();
    }

    /**
     * Passed to the provider through initialize. A failure is reported as two int codes, a
     * category and a reason.
     */
    public interface OnInitializedListener {
        void onSuccess();
        void onFailed(int category, int reason);
    }
}
