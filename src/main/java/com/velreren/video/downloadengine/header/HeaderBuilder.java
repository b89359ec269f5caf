/*
 * Runs an InfoProvider on a new thread named DownLoadEngine/Header and reports to the callback: a
 * result with segments goes to onHeaderBuildCompleted, anything else to onHeaderBuildFailed with a
 * code picked by provider kind and network state. setCallback must come before build, since the
 * worker reads the field only after getInfo returns; with no callback the result is dropped.
 */
package com.velreren.video.downloadengine.header;

import com.velreren.video.api.StringUtils;
import com.velreren.video.downloadengine.constants.ErrorCodes;
import com.velreren.video.downloadengine.model.HeaderBuildResult;
import com.velreren.video.downloadengine.storage.InfoProvider;
import com.velreren.video.downloadengine.storage.QviReader;
import com.velreren.video.utils.LogUtils;

/**
 * 在工作线程中从本地文件（QviReader）或网络（UrlDataSource）读取头信息，结果交给回调
 */
public final class HeaderBuilder
{
    private final InfoProvider provider;

    private HeaderBuildCallback callback;

    public HeaderBuilder(InfoProvider provider)
    {
        this.provider = provider;
    }

    public void setCallback(HeaderBuildCallback callback)
    {
        this.callback = callback;
    }

    /**
     * Each call starts its own thread, so two calls fetch twice.
     */
    public void build()
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // A null provider yields null and so takes the failure path.
                HeaderBuildResult result = provider == null ? null : provider.getInfo();
                if ( callback == null )
                {
                    return;
                }
                if ( result == null || result.getSegmentCount() == 0 )
                {
                    ErrorCodes code;
                    if ( provider instanceof QviReader )
                    {
                        code = ErrorCodes.ERROR_FILENOTFOUND;
                    }
                    else
                    {
                        // Example: a UrlDataSource returning null reports ERROR_REMOTE_SERVER
                        // while the network is up, ERROR_NETWORK when it is down.
                        code = StringUtils.isNetworkAvailable() ? ErrorCodes.ERROR_REMOTE_SERVER : ErrorCodes.ERROR_NETWORK;
                    }
                    LogUtils.e("DownLoadEngine/Header", "build header failed : " + code);
                    callback.onHeaderBuildFailed(code);
                    return;
                }
                callback.onHeaderBuildCompleted(result);
            }
        }, "DownLoadEngine/Header").start();
    }
}
