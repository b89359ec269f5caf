/*
 * Seven download outcomes; SUCCESS is the only one without an ERROR prefix.
 */
package com.velreren.video.downloadengine.constants;

/**
 * 下载错误码
 */
public enum ErrorCodes
{
    SUCCESS, ERROR_STORAGELACK, ERROR_NETWORK, ERROR_REMOTE_SERVER, ERROR_FILENOTFOUND, ERROR_FILESYNFAILED, ERROR_IO
}
