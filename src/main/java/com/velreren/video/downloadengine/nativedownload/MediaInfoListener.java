/*
 * Receives the outcome of a media-info request, success or failure, each as a DownloadStatus.
 */
package com.velreren.video.downloadengine.nativedownload;

/**
 * 获取视频信息监听器
 */
public interface MediaInfoListener
{
    void onGetMediaInfoSuccess(final DownloadStatus status);

    void onGetMediaInfoFailed(final DownloadStatus status);
}
