/*
 * Adds run settings to the base task state: a thread count, an exit mode kept as the query type,
 * string-keyed JSON objects, a page index, a timeout, an album id, a play order and a callback.
 * Every accessor stores or returns its value unchanged with no range checks, so a zero thread
 * count or a negative timeout is kept as given.
 */
package com.velreren.video.downloader.task.params;

import com.velreren.video.downloader.Constants;
import com.velreren.video.downloader.callback.DownloaderCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TaskConfig extends BaseTask {
    private int threadCount;
    private Constants.ExitMode queryType;
    /**
     * Starts as an empty HashMap, which allows a null key and null values; setTaskMap swaps in the
     * caller's map by reference rather than copying it.
     */
    private Map<String, JSONObject> taskMap = new HashMap<String, JSONObject>();
    /**
     * Page numbering starts at 1 here, not 0.
     */
    private int pageIndex = 1;
    /**
     * Defaults to 60; no unit is applied in this class.
     */
    private int timeout = 60;
    private String albumId;
    /**
     * Defaults to 0 until setPlayOrder is called.
     */
    private int playOrder;
    /**
     * getCallback returns null until setCallback supplies one.
     */
    private DownloaderCallback callback = null;
    
    public int getThreadCount() {
        return threadCount;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    public Constants.ExitMode getQueryType() {
        return queryType;
    }
    
    public void setQueryType(Constants.ExitMode queryType) {
        this.queryType = queryType;
    }
    
    public Map<String, JSONObject> getTaskMap() {
        return taskMap;
    }
    
    public void setTaskMap(Map<String, JSONObject> taskMap) {
        this.taskMap = taskMap;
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

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setPlayOrder(int playOrder) {
        this.playOrder = playOrder;
    }

    public int getPlayOrder() {
        return playOrder;
    }

    public DownloaderCallback getCallback() {
        return callback;
    }

    public void setCallback(DownloaderCallback callback) {
        this.callback = callback;
    }
}
