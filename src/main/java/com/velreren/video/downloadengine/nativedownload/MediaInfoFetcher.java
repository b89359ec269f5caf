/*
 * Fetches a media header for one download and reports the result through a MediaInfoListener,
 * creating an empty target file first when the task is an add. The constructor copies the name,
 * task id and path out of the DownloadInfo and wraps its URL in a UrlDataSource. start hands that
 * source to a HeaderBuilder with this object as its callback. The builder answers through
 * onHeaderBuildCompleted or onHeaderBuildFailed; both fill the single DownloadStatus held here and
 * pass that same instance to the listener.
 */
package com.velreren.video.downloadengine.nativedownload;

import com.velreren.video.downloadengine.header.HeaderBuildCallback;
import com.velreren.video.downloadengine.model.HeaderBuildResult;
import com.velreren.video.downloadengine.header.HeaderBuilder;
import com.velreren.video.downloadengine.header.UrlDataSource;
import com.velreren.video.downloadengine.constants.ErrorCodes;
import com.velreren.video.downloadengine.constants.TaskId;
import com.velreren.video.downloadengine.storage.InfoProvider;
import com.velreren.video.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;

public final class MediaInfoFetcher implements HeaderBuildCallback
{
    private final DownloadStatus mediaInfo;

    private final MediaInfoListener listener;

    private final InfoProvider dataSource;
    
    private final TaskId taskId;
    
    private final String filePath;

    public MediaInfoFetcher(DownloadInfo info, MediaInfoListener listener)
    {
        mediaInfo = new DownloadStatus();
        mediaInfo.setFileName(info.getVideoName());
        taskId = info.getTaskId();
        filePath = info.getFilePath();
        // A null or malformed URL string leaves url null, and the data source is still built with
        // it, so what happens next is up to UrlDataSource and HeaderBuilder.
        URL url = null;
        if ( null != info.getUrl() )
        {
            try
            {
                url = new URL(info.getUrl());
            }
            catch (MalformedURLException e)
            {
                e.printStackTrace();
            }
        }
        this.listener = listener;
        dataSource = new UrlDataSource(url);
    }

    public final void start()
    {
        HeaderBuilder builder = new HeaderBuilder(dataSource);
        builder.setCallback(this);
        builder.build();
    }

    /**
     * Opens the path in "rws" mode, which creates the file when it is absent and leaves an
     * existing one as it is, then closes it. Returns true only if the open succeeded; a failed
     * close is logged and does not change that. A null name returns false.
     */
    private static boolean createBlankFile(String fileName)
    {
        boolean bool = false;
        if ( fileName == null )
        {
            return bool;
        }
        File file = new File(fileName);
        RandomAccessFile out = null;
        try
        {
            out = new RandomAccessFile(file, "rws");
            bool = true;
        }
        catch (IOException e1)
        {
            e1.printStackTrace();
            bool = false;
        }
        finally
        {
            if ( null != out )
            {
                try
                {
                    out.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return bool;
    }

    @Override
    public final void onHeaderBuildCompleted(HeaderBuildResult result)
    {
        // A null result is dropped without calling the listener, so neither success nor failure is
        // reported.
        if ( null == result )
        {
            return;
        }
        LogUtils.i("DownLoadEngine/MediaInfo",
                "onBuildHLSHeaderCompleted current video size : " + result.getSize());
        mediaInfo.setDownloadedSize(result.getSize());
        if ( null != listener ) {
            // Only an add task needs the blank file. If creating it fails, the header success
            // becomes an ERROR_IO failure and the success callback is skipped.
            if (taskId == TaskId.AddTask) {
                LogUtils.i("DownLoadEngine/MediaInfo",
                        "it is a add task ,and start to create blank file...");
               
                if (!createBlankFile(filePath)) {
                    LogUtils.e("DownLoadEngine/MediaInfo",
                            "create blank file failed");
                    mediaInfo.setErrorCode(ErrorCodes.ERROR_IO);
                    listener.onGetMediaInfoFailed(mediaInfo);
                    return;
                } else {
                    LogUtils.i("DownLoadEngine/MediaInfo",
                            "create blank file success");
                }
            }
            listener.onGetMediaInfoSuccess(mediaInfo);
        }
    }

    @Override
    public final void onHeaderBuildFailed(ErrorCodes code)
    {
        LogUtils.e("DownLoadEngine/MediaInfo",
                "build http lives stream header failed error code :" + code);
        if ( null != listener )
        {
            mediaInfo.setErrorCode(code);
            listener.onGetMediaInfoFailed(mediaInfo);
        }
    }
}
