package com.velreren.video.downloadengine.segment;

import com.velreren.video.downloadengine.constants.ErrorCodes;

/**
 * 段式下载错误监听器
 */
public interface DownloadErrorListener {
    /**
     * 无法继续下载并播放
     * 
     * @param errorCode 错误代码
     */
    public void onError(ErrorCodes errorCode);

    /**
     * 向缓冲区填充数据
     * 
     * @param segmentData 待填充数据
     * @return 操作是否成功
     */
    public boolean onBuffer(SegmentData segmentData);
}
