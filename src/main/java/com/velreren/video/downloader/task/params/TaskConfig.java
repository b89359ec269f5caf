package com.velreren.video.downloader.task.params;

import com.velreren.video.downloader.Constants;
import com.velreren.video.downloader.callback.DownloaderCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TaskConfig extends BaseTask {
    private int threadCount;
    private Constants.ExitMode quality;
    private Map<String, JSONObject> episodeInfos = new HashMap<String, JSONObject>();
    private int pageIndex = 1;
    private int timeout = 60;
    private String savePath;
    private int priority;
    private DownloaderCallback callback = null;
    
    public int getThreadCount() {
        return threadCount;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    public Constants.ExitMode getQuality() {
        return quality;
    }
    
    public void setQuality(Constants.ExitMode quality) {
        this.quality = quality;
    }
    
    public Map<String, JSONObject> getEpisodeInfos() {
        return episodeInfos;
    }
    
    public void setEpisodeInfos(Map<String, JSONObject> episodeInfos) {
        this.episodeInfos = episodeInfos;
    }
    
    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public DownloaderCallback getCallback() {
        return callback;
    }

    public void setCallback(DownloaderCallback callback) {
        this.callback = callback;
    }
}
