/*
 * Two download states, STARTED and COMPLETED, with no attached data.
 */
package com.velreren.video.downloadengine.constants;

/**
 * 下载状态
 */
public enum DownLoadState
{
    STARTED, COMPLETED
}
