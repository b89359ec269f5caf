/*
 * Callbacks for a download: state changes, percentage updates and errors each receive a
 * DownloadStatus, while a deletion reports its succeeded and failed entries as two separate lists.
 */
package com.velreren.video.downloadengine.nativedownload;

import java.util.List;

/**
 * 下载监听器
 */
public interface DownloadListener
{
    public abstract void onSateChange(final DownloadStatus status);

    public abstract void onPercentChange(final DownloadStatus status);

    public abstract void onError(final DownloadStatus status);
    
    public abstract void onDeleteCompleted(List<DownloadStatus> successList, List<DownloadStatus> failList);
}
