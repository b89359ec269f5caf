/*
 * Receives the end of a header build: the finished HeaderBuildResult on success, or an ErrorCodes
 * value on failure.
 */
package com.velreren.video.downloadengine.header;

import com.velreren.video.downloadengine.constants.ErrorCodes;
import com.velreren.video.downloadengine.model.HeaderBuildResult;

/**
 * 头信息构建结果回调
 */
public interface HeaderBuildCallback
{
    void onHeaderBuildCompleted(HeaderBuildResult result);

    void onHeaderBuildFailed(ErrorCodes code);
}
