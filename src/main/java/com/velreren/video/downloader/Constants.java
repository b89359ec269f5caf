/*
 * Holds the downloader's shared values: local ports, query and status codes, download types, the
 * storage minimum, URL templates for the local download command server, and message keys for
 * errors. It also holds enums for selection, update, delete, close, exit, operation, request and
 * error kinds. Each enum with copyValues returns a fresh array that the caller may change without
 * affecting anyone else.
 */
package com.velreren.video.downloader;

public class Constants
{
    
    /**
     * The port fields and MIN_SPACE are static but not final, so code can reassign them at runtime
     * and later reads see the new value. MAX_PORT is the largest TCP port number.
     */
    public static int WEEKEND_PORT = 10000;
    public static int OFFLINE_PORT = 30000;
    public static int QVI_PORT= 42438;
    public static int MAX_PORT = 65535;
    public static final int QUERY_ALL = 1;
    public static final int QUERY_COMPLETED = 2;
    public static final int QUERY_UNCOMPLETED =3;
    /**
     * COMPLETED and UNCOMPLETED reuse the numbers 1 and 2 from QUERY_ALL and QUERY_COMPLETED, so a
     * bare int does not tell which group it came from.
     */
    public static final int COMPLETED =1;
    public static final int UNCOMPLETED =2;
    public static final int IS_DOWNLOADING = 1;
    public static final int TYPE_OFFLINE = 1; //离线
    public static final int TYPE_WEEKEND = 2; //点播
    public static final int TYPE_NONE = 0; //没有任何下载
    /**
     * Its value of -2 lies outside the 0 to 2 range of the TYPE_ constants.
     */
    public static final int VIDEO_PALY_FINISH = -2; //播放视频结束
    public enum DownloadServer{
        QSV,
        QVI
    }
//****************************存储**********************
    // 至少512M
    public static int MIN_SPACE = 512;
    
//****************************Http Request/Server*******************
    public static final String API_HEADER_USER_TOKEN = "Itv-userToken";
    public static final String ADD_TASK = "http://localhost:%s/download?cmd=addtask";
    public static final String DEL_TASK = "http://localhost:%s/download?cmd=deletetask";
    public static final String START_TASK = "http://localhost:%s/download?cmd=starttask";
    public static final String PAUSE_TASK = "http://localhost:%s/download?cmd=pausetask";
    /**
     * Takes two arguments in order: the port first, then the status query value.
     */
    public static final String GET_ALL_TASK = "http://localhost:%s/download?cmd=getalltask&status=%s";
    public static final String OUT_OF_STORAGE = "offline_out_of_storage";
    public static final String DOWNLOAD_DONE = "offline_download_done";
    public static final String DOWNLOAD_EXCEPTION = "offline_downlaod_fail";
    public static final String PATH_NOT_EXIST = "offline_path_not_exist";
    public static final String DEVICE_NOT_EXIST = "offline_device_not_exist";
    /**
     * ALBYM_DOWN and AUTH_FIAL hold the same key, so a receiver cannot tell these two cases apart
     * by the string.
     */
    public static final String ALBYM_DOWN = "offline_album_down_or_auth_fail";
    public static final String AUTH_FIAL = "offline_album_down_or_auth_fail";
    public static final String NET_DISCONNECT = "offline_disconnect_net";
    public static final String OUT_OF_STORAGE_CINEMA = "haier_cinema_out_of_storage";
    public static final String OTHER = "offline_add_error_unkown";

    public enum SelectType{
        SELECT_ALL,//查询所有任务
        SELECT_MAX_PRIORITY,//查询权重最大的任务
        SELECT_MIN_PRIORITY,//查询权重最小的任务
        SELECT_UNAUTH_TASK,//没有被授权的所有任务
        SELECT_TWO_WEEK_AGO, // 两周前的任务
        
        ;
        public static SelectType[] copyValues() {
            return values().clone();
        }
    };
    public enum UpdateType{
        UPDATE_STATUS,//更新状态
        UPDATE_PRIORITY,//更新权重
        UPDATE_PLAY_TIME,//更新最近播放时间
        UPDATE_FILE_NAME,//更新文件名
        UPDATE_QVI_FILE_NAME,//更新QVI文件名
        UPDATE_M3U8,//更新m3u8数据
        UPDATE_TOTALLEN,//更新总长度
        UPDATE_DOWNLOADLEN,//更新下载的进度
        UPDATE_DEFINITE;
        public static UpdateType[] copyValues() {
            return values().clone();
        }
    }

    /**
     * DeleteType and DeleteMode both declare DELETE_ALL and DELETE_EPISODE, but as constants of
     * different types, so one cannot be passed where the other is expected.
     */
    public enum DeleteType{
        DELETE_MANUAL,//单个删除
        DELETE_AUTO,//自动删除
        DELETE_EPISODE,//删除专辑
        DELETE_ALL;//删除所有
        public static DeleteType[] copyValues() {
            return values().clone();
        }
    }
    
    public enum DeleteMode
    {    
        DELETE_ALL, //删除所有下载任务
        DELETE_SIGNLE, //删除单个下载任务
        DELETE_EPISODE; ///删除一部电视剧所有集的下载任务
        
        public static DeleteMode[] copyValues()
        {
            return values().clone();
        }
    }
    
    public enum PlayCloseType
    {    
        MANUAL,
        AUTO_CLOSE,
        AUTO_MANUAL,
        ALL;
        
        public static PlayCloseType[] copyValues()
        {
            return values().clone();
        }
    }
    
    public enum ExitMode
    {    
        MANUAL,
        AUTO,
        SINGLE,
        EPISODE;
        
        public static ExitMode[] copyValues()
        {
            return values().clone();
        }
    }

    public enum OperationCode
    {
        
        OP_ADD(),   //  添加任务
        OP_DEL(),   //  删除任务
        OP_DEL_ALL(), // 删除所有任务
        OP_START(),     // 开始任务
        OP_PAUSE(),     //      暂停任务
        OP_RESUME(),    //  恢复任务
        OP_GET_TASK() ;    // 获得任务
        
        /**
         * The explicit empty private constructor is what the empty parentheses after each constant
         * invoke.
         */
        private OperationCode()
        {
        }
        
        public static OperationCode[] copyValues()
        {
            return values().clone();
        }
    }
    
    //请求类型
    public enum RequestType{
        ADD,
        START,
        QUERY
    }
    //全部的离线错误提示
    public enum ErrorType{
        /**
         * Several errors come in ADD and START pairs, so the same cause can be reported separately
         * for adding a task and for starting one.
         */
        OUT_OF_STORAGE,
        CINEMA_OUT_OF_STORAGE,
        NET_DISCONNECT,
        AUTH_FAIL_ADD,
        AUTH_FAIL_START,
        DEVICE_NOT_EXIST_ADD,
        DEVICE_NOT_EXIST_START,
        ALBUM_DOWN_ADD,
        ALBUM_DOWN_START,
        DOWNLOAD_DONE,
        UNKOWN;
        
        public static ErrorType[] copyValues(){
            return values().clone();
        }
        
    }
    
    
    
    
    
    
}
