package com.velreren.video.downloadengine.constants;

/**
 * 任务类型：AddTask 获取信息并创建空文件，GetVideoInfoTask 只获取信息
 */
public enum TaskId
{
    /**
     * Declared order fixes ordinal(); reordering changes ordinal-based values.
     */
    AddTask, GetVideoInfoTask
}
