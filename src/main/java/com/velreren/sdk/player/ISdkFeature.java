/*
 * Defines the player plugin's entry object: initialize takes a Context and a Parameter and returns
 * zero on success, and the other methods create players and overlay factories, handle login and
 * logout, correct media, send feedback and release the feature.
 */
package com.velreren.sdk.player;

import android.content.Context;

/**
 * 播放插件提供的 SDK 功能（由插件实现，PluginManager.loadFeature 取得）
 */
public interface ISdkFeature {
    /** @return 0 表示成功，其他为错误码 */
    int initialize(Context context, Parameter parameter);

    IMediaPlayer createMediaPlayer();

    String getPlayerCoreVersion();

    int login(String qyid);

    void logout();

    void release();

    IVideoOverlayFactory getVideoOverlayFactory();

    IMedia correctMedia(IMedia media);

    void sendFeedback(IMedia media, ISdkError error, OnFeedbackFinishedListener listener);

    IMediaProfile getMediaProfile();
}
