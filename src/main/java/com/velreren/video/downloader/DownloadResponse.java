/*
 * Carries the result of one download-task request back to the caller: the task status, the
 * operation performed, any error, and either one album or a list of albums. The constructor fixes
 * the core fields, while the paging values and the aggregate task status keep their defaults
 * unless a setter changes them. shouldPaused derives a pause decision from the stored error alone.
 * Integer codes for request kinds and error kinds are declared alongside the enum-typed fields.
 */
package com.velreren.video.downloader;

import com.velreren.video.downloader.model.OfflineAlbum;
import com.velreren.video.downloader.task.TaskInfo.TaskError;
import com.velreren.video.downloader.task.TaskInfo.TaskOperation;
import com.velreren.video.downloader.task.TaskInfo.TaskStatus;

import java.util.List;

public class DownloadResponse
{
	/**
	 * Plain int codes for request and event kinds, kept next to the TaskOperation enum field
	 * rather than replacing it.
	 */
	public static final int ADD_TASK = 1;
	public static final int START_TASK = 2;
	public static final int PAUSE_TASK = 3;
	public static final int RESUME_TASK = 4;
	public static final int DELETE_TASK = 5;
	public static final int GET_ALL_TASK = 6;
	public static final int DOWNLOAD_DONE = 7;
	public static final int UPDATE_PROGRESS = 8;
	public static final int GET_ALBUM_INFO = 9;
	public static final int ERROR = 10;
	
	
	/**
	 * Error codes start at zero for no error; the numbering jumps from 5 to 10, so the codes are
	 * not contiguous.
	 */
	public static final int ERR_NO = 0;
	public static final int ERR_OUT_OF_STORAGE = 1;
	public static final int ERR_WRITE_FILE = 2;
	public static final int ERR_NET = 3;
	public static final int ERR_CONTENT_CHECK = 4;
	public static final int ERR_PLAY_AUTH = 5;
	public static final int ERR_UNKOWN = 10;
	public static final int ERR_DEVICE_NOT_EXIST = 11;
	
	private TaskStatus status;  //返回类型
	/**
	 * Starts as NOT_TASK; the constructor leaves it alone, so only setTasksStatus changes it.
	 */
	private TaskStatus tasksStatus = TaskStatus.NOT_TASK;
	private TaskOperation operation;
	private TaskError error;  //错误信息
	private OfflineAlbum offlineAlbum;  //单个专辑的对象
	private List<OfflineAlbum> offlineAlbums;//专辑的集合
	/**
	 * The constructor does not set the paging fields, so every response starts at page 1 with 60
	 * items per page until the setters run.
	 */
	private int pageNo =1;//页码数
	private int pageSize = 60;//每页条数
	
    /**
     * Any argument may be null; the album list reference is stored as given.
     */
    public DownloadResponse(TaskStatus status, TaskOperation operation, TaskError error, OfflineAlbum offlineAlbum,
            List<OfflineAlbum> offlineAlbums) {
        super();
        this.status = status;
        this.operation = operation;
        this.error = error;
        this.offlineAlbum = offlineAlbum;
        this.offlineAlbums = offlineAlbums;
    }
    public TaskStatus getStatus() {
        return status;
    }
    public TaskOperation getOperation() {
        return operation;
    }
    public TaskError getError() {
        return error;
    }
    public void setError(TaskError error) {
        this.error = error;
    }
    
    /**
     * True only for OUT_OF_STORAGE or NET_DISCONNECT; a null error or any other error yields
     * false.
     */
    public boolean shouldPaused(){
        if(error == TaskError.OUT_OF_STORAGE || error == TaskError.NET_DISCONNECT){
            return true;
        }else{
            return false;
        }
    }
    public OfflineAlbum getOfflineAlbum() {
        return offlineAlbum;
    }
    public List<OfflineAlbum> getOfflineAlbums() {
        return offlineAlbums;
    }
    public int getPageNo() {
        return pageNo;
    }
    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
    public int getPageSize() {
        return pageSize;
    }
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
    public TaskStatus getTasksStatus() {
        return tasksStatus;
    }
    public void setTasksStatus(TaskStatus tasksStatus) {
        this.tasksStatus = tasksStatus;
    }
	
	
	
	
	
	
	
}
