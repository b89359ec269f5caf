/*
 * Holds four nested enums that name the downloader's task operations, task states, error kinds and
 * task types. They carry only constants, with no data or behavior.
 */
package com.velreren.video.downloader.task;

public class TaskInfo {
    public enum TaskOperation {
        ADD,
        START,
        PAUSE,
        DELETE,
        CLEAR,
        UPDATE_PROGRESS,
        GET_TASK,
        GET_LENGTH,
        SCAN_OFFLINE_FILE,
        CHANGE_PATH, //更改离线文件的保存路径
        NONE
    }
    
    /**
     * Plain states such as WAITING or PAUSED sit beside the _DONE values, which mark a finished
     * operation.
     */
    public enum TaskStatus {
        NOT_TASK, /*无该任务或者或任务被清除*/
        DELETE_TASK_DONE,
        ADDING, /*任务添加中*/
        WAITING,   /*等待*/
        DOWNLOADING, /*下载中*/
        PAUSED,  /*暂停*/
        UPDATE_PROGRESS, /* 更新进度*/
        COMPLETED,    /*完成*/
        GET_TASK_DONE, /*得到任务信息*/
        GET_EPISODE_DONE,
        ERROR,      /*出错*/
        GET_LENGTH_DONE, /*获取任务总长度*/
        UPDATE_TASKS_DONE,
        UPDATE_TASKS/*更新所有任务列表*/
    }
    
    /**
     * NONE means no error, and it is the starting value in ErrorTaskInfo.
     */
    public enum TaskError {
        NONE,
        OUT_OF_STORAGE,
        WRITE_FILE,
        NET_DISCONNECT,
        CONTENT_CHECK,
        PLAY_AUTH, // tv play auth
        DEVICE_NOT_EXIST,
        UNKOWN,
        UNINITIALIZED
    }
    
    public enum TaskType {
        OFFLINE_4K,
        WEEKEND_CINEMA // 周末剧场
    }
}
