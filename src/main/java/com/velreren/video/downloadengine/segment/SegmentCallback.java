package com.velreren.video.downloadengine.segment;

/**
 * 段式下载异步回调接口 if thread tasks got result
 */
public interface SegmentCallback {
    /**
     * 段下载成功结果通知
     * 
     * @param segmentIndex 当前段索引
     */
    public void onSegmentCompleted(int segmentIndex);

    /**
     * 段下载失败结果通知
     * 
     * @param segmentIndex 当前段索引
     * @param url 当前段URL
     */
    public void onSegmentFailed(int segmentIndex, String url);

    /**
     * 向缓冲区填充数据
     * 
     * @param segmentData 待填充数据
     * @return 操作是否成功
     */
    public boolean onBuffer(SegmentData segmentData);

    /**
     * 获取缓冲区中下一个可用缓冲对象
     * 
     * @return 下一个可用缓冲对象
     */
    public byte[] getBuffer();
}
