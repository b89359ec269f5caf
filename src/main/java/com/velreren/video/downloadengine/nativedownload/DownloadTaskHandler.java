package com.velreren.video.downloadengine.nativedownload;

import java.util.List;

/**
 * 下载任务管理接口
 */
public interface DownloadTaskHandler
{
    /**
     * 批量删除
     * 
     * @param taskList 要删除的任务列表
     */
    void notifyDeleted(List<DownloadInfo> taskList);
    

    /**
     * 添加任务
     * @param info 任务实体
     */
    boolean addTask(DownloadInfo info);
    
    
    /**
     * 开始（或继续）任务
     * 
     * @param info 任务实体
     */
    void startTask(DownloadInfo info);
    
    /**
     * 停止任务
     * 
     * @param info 任务实体
     */
    boolean pauseTask(DownloadInfo info);
    
    /**
     * 是否有存在的任务下载
     * 
     * @return false:不存在 true:存在
     */
    boolean hasTask(DownloadInfo info);
    
    /**
     * 获取媒体信息
     * 
     * @param info 任务实体
     */
    void getMediaInfo(DownloadInfo info, MediaInfoListener listener);

    void setDownloadListener(DownloadListener listener);

}
