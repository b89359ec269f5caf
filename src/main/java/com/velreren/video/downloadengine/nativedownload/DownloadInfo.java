/*
 * Mutable holder for one download task: video name, target file path, source URL, file size and
 * TaskId. Each field is set and read through plain accessors with no checks, so a field stays null
 * or zero until its setter is called.
 */
package com.velreren.video.downloadengine.nativedownload;

import com.velreren.video.downloadengine.constants.TaskId;

/**
 * 下载任务类
 */
public final class DownloadInfo
{
    private String videoName;

    private String filePath;

    private String url;

    private long fileSize;

    private TaskId taskId;

    public void setFileSize(long size)
    {
        fileSize = size;
    }

    public long getFileSize()
    {
        return fileSize;
    }

    public void setVideoName(String name)
    {
        videoName = name;
    }

    public String getVideoName()
    {
        return videoName;
    }

    public void setFilePath(String path)
    {
        filePath = path;
    }

    public String getFilePath()
    {
        return filePath;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public void setTaskId(TaskId taskId)
    {
        this.taskId = taskId;
    }

    public TaskId getTaskId()
    {
        return taskId;
    }

    @Override
    public String toString()
    {
        // Leaves out fileSize and taskId, and a field that is still null prints as the text null.
        return " video : " + videoName + " filepath : " + filePath + " url : " + url;
    }
}
