/*
 * Mutable snapshot of one download that is passed to the DownloadListener and MediaInfoListener
 * callbacks: a DownLoadState, the file name, an ErrorCodes value, and total and downloaded byte
 * counts. Each field starts null or zero and is set on its own, so nothing ties downloadedSize to
 * totalSize.
 */
package com.velreren.video.downloadengine.nativedownload;

import com.velreren.video.downloadengine.constants.DownLoadState;
import com.velreren.video.downloadengine.constants.ErrorCodes;

/**
 * 下载状态实体
 */
public final class DownloadStatus
{
    private DownLoadState state;

    private String fileName;

    private ErrorCodes errorCode;

    /**
     * Stays zero until setTotalSize is called, so a percentage worked out as downloadedSize over
     * totalSize needs a guard against division by zero.
     */
    private long totalSize;

    private long downloadedSize;

    public DownLoadState getState()
    {
        return state;
    }

    public ErrorCodes getErrorCode()
    {
        return errorCode;
    }

    public String getFileName()
    {
        return fileName;
    }

    public long getTotalSize()
    {
        return totalSize;
    }

    public long getDownloadedSize()
    {
        return downloadedSize;
    }

    public void setDownloadedSize(long downloadedSize)
    {
        this.downloadedSize = downloadedSize;
    }

    public void setTotalSize(long totalSize)
    {
        this.totalSize = totalSize;
    }

    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    public void setState(DownLoadState state)
    {
        this.state = state;
    }

    public void setErrorCode(ErrorCodes errorCode)
    {
        this.errorCode = errorCode;
    }
}
