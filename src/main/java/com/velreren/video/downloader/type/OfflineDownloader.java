/*
 * Manages offline video download tasks through one shared instance built on the Downloader base.
 * Saved tasks are loaded from a database on a background loader into three in-memory structures,
 * all guarded by the albumList lock: a flat task list, a display list with one entry per series or
 * single album, and a map from series qpId to its episodes. Add, start, pause, resume, delete and
 * path-change requests update the database and these structures, call autoStart to move on, and
 * report through NotifyUtils. Network-state and media mount broadcasts drive automatic restarts,
 * and with the QSV server a native loader server runs on a port that can shift on bind failure.
 */
package com.velreren.video.downloader.type;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;

import com.iqiyi.player.nativemediaplayer.NativeMediaPlayer;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.video.api.StringUtils;
import com.velreren.video.downloader.Constants;
import com.velreren.video.downloader.Downloader;
import com.velreren.video.downloader.OfflineAlbumDbHelper;
import com.velreren.video.downloader.callback.AlbumTaskCallback;
import com.velreren.video.downloader.model.OfflineAlbum;
import com.velreren.video.downloader.model.PlayRecord;
import com.velreren.video.downloader.task.TaskInfo;
import com.velreren.video.downloader.task.params.DeleteTask;
import com.velreren.video.downloader.task.params.ErrorTaskInfo;
import com.velreren.video.downloader.task.params.PlainTask;
import com.velreren.video.downloader.task.params.TaskSettings;
import com.velreren.video.downloader.utils.AlbumUtils;
import com.velreren.video.downloader.utils.DeviceTaskUtils;
import com.velreren.video.downloader.utils.DownloadErrorTips;
import com.velreren.video.downloader.utils.NotifyUtils;
import com.velreren.video.downloader.utils.OfflineAlbumConverter;
import com.velreren.video.downloader.utils.StorageUtils;
import com.velreren.video.downloader.utils.TaskJsonBuilder;
import com.velreren.video.qiyipingback.QiyiPingBack;
import com.velreren.video.utils.INetWorkManager;
import com.velreren.video.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OfflineDownloader extends Downloader {

    private static final String TAG = "OfflineDownloader";

    //single instance
    private static OfflineDownloader instance = null;

    // identifier of initialization
    private static boolean initialized = false;

    /* Offline AlbumInfo Cache List */
    private List<OfflineAlbum> offlineAlbumList = new ArrayList<OfflineAlbum>();

    /**
     * Starts in the paused-all state on the fixed offline port. The network listener is only
     * created here; loadAlbums with isInit true registers it on the loader thread after the saved
     * tasks are loaded, so network events cannot act on empty lists.
     */
    private OfflineDownloader(Context context, String uid, String cookie, String path, String localIp) {
        super(context, path, "", uid, cookie);
        // start() clears this flag; until then the downloader does not begin on its own when
        // start() is not called.
        isPauseAll = true;
        LogUtils.d(TAG, "create offline object...");
        port = Constants.OFFLINE_PORT;
        clearAlbumList();
        netStateListener = new INetWorkManager.OnNetStateChangedListener() {

            @Override
            public void onStateChanged(int oldstate, int newstate) {
                // New states 1 and 2 are both treated as connected; every other state marks the
                // network as down without pausing anything here.
                switch (newstate) {
                case 1:
                case 2:
                    LogUtils.d(TAG, "connect internet.isDownloading=" + isDownloading + ",mIsChecking="
                            + isChecking);
                    isNetworkConnected = true;
                    // The storage check comes before tryAutoStart so a reconnect does not start a
                    // download onto full storage.
                    if (isOutOfStorage()) {
                        handleOutOfStorage(null);
                        return;
                    }
                    tryAutoStart();
                    return;
                default:
                    isNetworkConnected = false;
                    return;
                }
            }
        };
        // Loads page 1 with 60 entries as the initial load; the work runs on the loader, so the
        // lists are still empty when the constructor returns.
        loadAlbums(true, 1, 60);
    }

    // instance of OfflineDownloader
    public static OfflineDownloader getInstance(Context context, String uid, String cookie, String path, String localIp) {
        // On first creation initialized stays false, so the block below starts the QSV server or
        // resets the port. After closeDB clears the flag, the next call re-runs init with the new
        // uid, path and cookie; init already starts the server, so the flag is set before the
        // final block to keep the server from being started twice. While initialized is true,
        // calls return the existing instance and ignore their arguments.
        if (null == instance) {
            instance = new OfflineDownloader(context, uid, cookie, path, localIp);
            initialized = false;
        }
        else if (!initialized) {
            instance.setUid(uid);
            instance.init(context, path, cookie);
            initialized = true; // init has started the loader server or reset the port
        }
        if (!initialized) {
            initialized = true;
            if (null != downloadServer && Constants.DownloadServer.QSV.equals(downloadServer)) {
                instance.startQSVLoaderServer(cookie, 1);
            }
            else {
                instance.resetLocalPort();
            }
        }
        return instance;
    }

    @Override
    protected void init(Context context, String path, String cookie) {
        // The order matters: the lists are cleared before the asynchronous reload fills them, and
        // port is reset to the base offline port before startQSVLoaderServer so bind retries count
        // up from that base again.
        super.init(context, path, "");
        setCookie(cookie);
        clearAlbumList();
        loadAlbums(true, 1, 60);
        port = Constants.OFFLINE_PORT;
        if (null != downloadServer && Constants.DownloadServer.QSV.equals(downloadServer)) {
            startQSVLoaderServer(cookie, 1);
        }
        else {
            resetLocalPort();
        }
    }

    /**
     * Returns true at once when the server type is not QSV. Result 0 is success, 1 a database
     * setup error, 2 a bind failure, and any other value an unknown error. isOk starts true and
     * every nonzero result clears it. Only result 2 loops, moving to the next port. The
     * post-increment check allows at most four calls: starting from port P, the attempts use P,
     * P+1, P+2 and P+3. The port field keeps its last value, so later users of port see the
     * shifted number.
     */
    public boolean startQSVLoaderServer(String key, int verbose) {
        if (downloadServer != Constants.DownloadServer.QSV) {
            return true;
        }
        boolean isOk = true;
        int tryCount = 0;
        boolean isContinue = false;
        do {
            long result = NativeMediaPlayer.StartQSVLoaderServer(port, key, verbose);
            LogUtils.d(TAG, "start server result=" + result);
            isContinue = false;
            if (result == 1L) {
                isOk = false;
                LogUtils.e(TAG, "some errors occur when initializing db file.");
            }
            else if (result == 2L) {
                // the port could not be bound, retry with the next one
                isOk = false;
                isContinue = true;
                port++;
                LogUtils.e(TAG, "fail to bind port:" + port + ",try " + (tryCount + 1) + " times");
            }
            else if (result != 0) {
                isOk = false;
                LogUtils.e(TAG, "unkown error, error code=" + result);
            }
        } while (isContinue && tryCount++ < 3);
        return isOk;
    }

    public static boolean StopQSVLoaderServer() {
        return NativeMediaPlayer.StopQSVLoaderServer();
    }

    @Override
    public void getTaskAsync(int queryType, int pageIndex, int pageSize) {
        loadAlbums(false, pageIndex, pageSize);
    }

    @Override
    public void add(List<Album> albums, String definite) {
        add(albums, definite, null);
    }

    @Override
    public void add(List<Album> albums, String definite, String savePath) {
        if (null == albums || albums.size() <= 0) {
            LogUtils.d(TAG, "add-------------------albums is null or the size is 0.");
            return;
        }
        LogUtils.d(TAG, "add-------------------size=" + albums.size() + ",albumName=" + albums.get(0).name
                + ",path=" + savePath);
        if (null == savePath) {
            savePath = storagePath;
        }
        savePath = savePath + "/iqiyi";
        List<OfflineAlbum> albumList = new ArrayList<OfflineAlbum>();
        if (albums.get(0) instanceof OfflineAlbum) {
            for (Album album : albums) {
                albumList.add((OfflineAlbum) album);
            }
            OfflineAlbumConverter.applyAlbumSettings(albumList, savePath, definite, resumeCounter + 1, Constants.TYPE_OFFLINE,
                    albumDatabase.getDbHelper());
        }
        else {
            // convert the Album inherited object to OfflineAlbum object
            albumList = OfflineAlbumConverter.toOfflineAlbums(albums, savePath, definite, resumeCounter + 1,
                    Constants.TYPE_OFFLINE, albumDatabase.getDbHelper());
        }
        for (OfflineAlbum album : albumList) {
            LogUtils.d(TAG, "add->>>" + album.name + ",tvQid=" + album.tvQid);
            // ignore the repeated adding request
            OfflineAlbum existedAlbum = getAlbumByTvQid(album.tvQid);
            if (null == existedAlbum) {
                AlbumTaskCallback albumCallback = createAlbumCallback(null);
                synchronized (addingAlbumList) {
                    addingAlbumList.add(album);
                }
                AlbumUtils.authAlbum(album, Constants.RequestType.ADD, albumDatabase, "", uid, cookie,
                        albumCallback, addingAlbumList);
            }
        }
    }

    /**
     * Deletes every episode of the series as one DELETE_EPISODE batch; an empty qpId or a qpId
     * with no episode list does nothing.
     */
    public void deleteEpisodes(String qpId) {
        LogUtils.d(TAG, "delete->>>>>>vrsAlbumId is " + qpId);
        if (StringUtils.isEmpty(qpId)) {
            return;
        }
        List<OfflineAlbum> episodeList = episodeMap.get(qpId);
        if (null != episodeList) {
            deleteAlbums(episodeList, Constants.DeleteType.DELETE_EPISODE);
        }

    }

    public TaskInfo.TaskStatus getEpisodesStatus(String qpId) {
        // An unknown qpId passes a null episode list through to AlbumUtils.getAlbumsStatus.
        List<OfflineAlbum> episodeList = episodeMap.get(qpId);
        return AlbumUtils.getAlbumsStatus(qpId, episodeList, null);
    }

    public TaskInfo.TaskStatus getEpisodesStatus(String qpId, Context context) {
        List<OfflineAlbum> episodeList = episodeMap.get(qpId);
        return AlbumUtils.getAlbumsStatus(qpId, episodeList, context);
    }

    public int getEpisodesProgress(String qpId) {
        List<OfflineAlbum> episodeList = episodeMap.get(qpId);
        return AlbumUtils.getEpisodesProgress(qpId, episodeList);
    }

    @Override
    public List<OfflineAlbum> getEpisodeList(String qpId) {
        return episodeMap.get(qpId);
    }

    /**
     * order picks one episode of the series qpId from the flat task list.
     */
    public OfflineAlbum getAlbumInfo(String qpId, int order) {
        return queryAlbum(qpId, order);
    }

    public OfflineAlbum getAlbumInfo(String tvQid) {
        return getAlbumByTvQid(tvQid);
    }

    /**************************************/
    /*** task control ***/
    @Override
    public void start() {
        if (isOutOfStorage()) {
            handleOutOfStorage(null);
            return;
        }
        isPauseAll = false;
        tryAutoStart();
    }

    /**
     * pauseDowload runs before each downloading entry is paused with mode ALL. pauseRequest turns
     * ALL into the WAITING status, so these tasks are queued again rather than left paused.
     */
    public synchronized void stop() {
        LogUtils.d(TAG, "stop all task!");
        isPauseAll = true;
        pauseDowload();
        pauseAllDownloading();
    }

    @Override
    protected boolean isOutOfStorage() {
        return false;
    }

    /**
     * change the task's path
     * 
     * @param album
     *            the task to change path
     * @param newPath
     *            the target path
     */
    public boolean changePath(Album album, String newPath) {
        LogUtils.d(TAG, "changePath(),albumInfo=" + album +

        ",newPath=" + newPath);
        if (null == album || StringUtils.isEmpty(newPath)) {
            LogUtils.d(TAG, "changePath(),albumInfo or newPath is null!");
            return false;
        }
        boolean result = true;
        OfflineAlbum albumInfo = null;
        synchronized (albumList) {
            // The lookup goes through the flat task list, not the display list, so single episodes
            // of a series can be found.
            albumInfo = AlbumUtils.getAlbumByTvQid(album.tvQid, getAlbumList());
        }
        if (null == albumInfo || albumInfo.isDownloading()) {
            return result;
        }
        String oldPath = albumInfo.getPath();
        albumInfo.setPath(newPath + "/iqiyi");
        // The server's answer is both the return value and the branch condition.
        if (result = qviServer.changeAlbumPath(albumInfo)) {
            long downloadLen = 0;
            try {
                File qviFile = new File(AlbumUtils.getQviFileFullPath(albumInfo));
                downloadLen = qviFile.length();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            albumInfo.setDownloadLen(downloadLen);
            albumInfo.resetDeltaProgress();
            albumDatabase.updateStatusByTvQid(albumInfo, OfflineAlbum.Status.WAITING.getStatus());
            NotifyUtils.notifyChangeAlbumPath(createOperationListener());
            if (!hasDownloadingAlbums()) {
                autoStart();
            }
        }
        else {
            LogUtils.d(TAG, "changePath(),fail to change path,reset old path:" + oldPath);
            albumInfo.setPath(oldPath);
        }
        return result;
    }

    /**
     * Notifies every entry of the display list while holding its lock, so the list cannot change
     * during the pass.
     */
    public void updateAlbumsStatusAsync() {
        LogUtils.d(TAG, "updateAlbumsStatusAsync...");
        synchronized (albumList) {
            AlbumUtils.notifyAlbums(albumList, createOperationListener());
        }
    }

    public void updateEpisodesStatusAsync(String qpId) {
        LogUtils.d(TAG, "updateEpisodesStatusAsync...qpId=" + qpId);
        if (StringUtils.isEmpty(qpId)) {
            return;
        }
        List<OfflineAlbum> episodeList = episodeMap.get(qpId);
        if (null != episodeList) {
            AlbumUtils.notifyAlbums(episodeList, createOperationListener());
        }
    }

    @Override
    protected List<OfflineAlbum> getAlbumList() {
        return offlineAlbumList;
    }

    @Override
    protected void removeAlbumById(String qpId, String tvQid) {
        synchronized (albumList) {
            List<OfflineAlbum> episodeList = episodeMap.get(qpId);
            if (null != episodeList) {// series
                // remove the album from episode list and album list
                removeAlbumFromList(tvQid, episodeList);

                // if there is no episode, we should delete the data in
                // episode list and album list
                if (episodeList.size() == 0) {
                    episodeMap.remove(qpId);
                    removeAlbumListByQpId(qpId);
                }
                else {
                    int size = albumList.size();
                    for (int i = 0; i < size; i++) {
                        OfflineAlbum offlineAlbum = albumList.get(i);
                        if (qpId.equals(offlineAlbum.qpId)) {
                            albumList.remove(i);
                            albumList.add(i, episodeList.get(episodeList.size() - 1));
                            break;
                        }
                    }
                }
            }
            else {
                // this album is single which can be deleted directly
                removeAlbumFromList(tvQid, albumList);
            }
            removeAlbumFromList(tvQid, offlineAlbumList);
            if (offlineAlbumList.size() == 0) {
                hasWaitingTask = false;
            }
        }
    }

    @Override
    protected OfflineAlbum queryAlbum(String qpId, int order) {
        return AlbumUtils.getAlbumByQpIdAndOrder(qpId, order, offlineAlbumList);
    }

    @Override
    protected void handleDeleteAll(DeleteTask task) {
        super.handleDeleteAll(task);
        switch (task.getDeleteMode()) {
        case DELETE_ALL:
            offlineAlbumList.clear();
            episodeMap.clear();
            albumDatabase.deleteAll(Constants.TYPE_OFFLINE);

            LogUtils.d(TAG, "notity clearing task with the result=" + true);
            NotifyUtils.notifyDelete(null, null, TaskInfo.TaskError.NONE, true, createOperationListener());
            break;
        case DELETE_PART:
        case DELETE_NONE:
            onDeleteRequest(task);
            break;
        default:
            break;
        }
    }

    @Override
    protected void clearAlbumList() {
        synchronized (albumList) {
            albumList.clear();
            episodeMap.clear();
            offlineAlbumList.clear();
        }
    }

    @Override
    public List<OfflineAlbum> getAllTask() {
        return albumList != null ? new ArrayList<OfflineAlbum>(albumList) : new ArrayList<OfflineAlbum>();
    }

    @Override
    protected void deleteRequest(DeleteTask task) {
        OfflineAlbum album = task.getAlbum();
        boolean isFinished = false;
        if (null != album) {
            switch (task.getDeleteMode()) {
            case DELETE_ALL:
                isFinished = true;
                // change the status to deleted in database
                albumDatabase.deleteSingleAlbum(album);
                removeAlbumById(album.qpId, album.tvQid);

                if (!isOutOfStorage()) {
                    if (isDownloading) {
                        if (album.isDownloading()) {
                            autoStart();
                        }
                    }
                    else {
                        autoStart();
                    }
                }
                break;
            default:
                break;
            }
        }
        LogUtils.d(TAG, "notity deleting task with the result=" + isFinished + " and albumName="
                + getAlbumName(album));
        NotifyUtils.notifyDelete(album, null, isFinished ? TaskInfo.TaskError.NONE : TaskInfo.TaskError.UNKOWN,
                false, createOperationListener());
    }

    @Override
    protected void onDeleteRequest(DeleteTask deleteTask) {
        List<OfflineAlbum> deleteList = deleteTask.getAlbums();
        OfflineAlbum targetAlbum = null;
        if (null != deleteList && deleteList.size() > 0) {
            targetAlbum = deleteList.get(0);
        }
        boolean isFinished = false;
        switch (deleteTask.getDeleteMode()) {
        case DELETE_ALL: {
            isFinished = true;
            // delete all episode whith the same qpId
            albumDatabase.deleteEpisode(targetAlbum);
            removeAlbumsByQpId(targetAlbum.qpId);
            break;
        }
        case DELETE_PART: {
            isFinished = true;
            for (OfflineAlbum album : deleteList) {
                albumDatabase.deleteSingleAlbum(album);
                removeAlbumById(album.qpId, album.tvQid);
            }
            break;
        }
        default:
            break;
        }
        if (isFinished && !isOutOfStorage()) {
            if (isDownloading) {
                if (hasDownloadingAlbum(deleteList)) {
                    autoStart();
                }
            }
            else {
                autoStart();
            }
        }
        LogUtils.d(TAG, "notity deleting task with the result=" + isFinished + " and albumName="
                + getAlbumName(targetAlbum));
        NotifyUtils.notifyDelete(targetAlbum, null, isFinished ? TaskInfo.TaskError.NONE : TaskInfo.TaskError.UNKOWN,
                false, createOperationListener());
    }

    @Override
    protected void resumeRequest(PlainTask task) {
        OfflineAlbum album = task.getAlbum();
        if (null == album) {
            return;
        }
        boolean isFinished = task.isFinished();
        if (isFinished) {
            albumDatabase.updatePriority(album, ++resumeCounter);
            albumDatabase.updateStatus(album, OfflineAlbum.Status.WAITING.getStatus());
            if (!isOutOfStorage()) {
                autoStart();
            }
        }
        LogUtils.d(TAG, "notity resuming task with the result=" + isFinished + " and albumName="
                + album.name);
        NotifyUtils.notifyWait(album, null, isFinished ? TaskInfo.TaskError.NONE : TaskInfo.TaskError.UNKOWN,
                createOperationListener());
    }

    @Override
    protected synchronized void pauseRequest(TaskSettings task) {
        OfflineAlbum album = task.getAlbum();
        if (null == album) {
            return;
        }
        boolean isFinished = task.isFinished();
        boolean isLastAlbum = false;
        Constants.PlayCloseType pauseType = task.getMode();
        LogUtils.d(TAG, "handlePause->>>pause type is " + pauseType);
        if (isFinished) {
            // check whether it is the last downloading entry
            isLastAlbum = isInDownloadingList(album);
            clearDownloadingList(album);
            switch (pauseType) {
            case AUTO_CLOSE: // when player is closing and is going to auto
                // pause the downloading album, keep the album
                // status in watiting ,
                album.setStatus(OfflineAlbum.Status.WAITING.getStatus());
                break;
            case AUTO_MANUAL: {
                // pause the downloading album, and the album should
                // continue downloading
                albumDatabase.updateStatus(album, OfflineAlbum.Status.WAITING.getStatus());
                NotifyUtils.notifyWait(album, null, TaskInfo.TaskError.NONE, createOperationListener());
                if (isNetworkConnected) {
                    autoStart();
                }
                return;
            }
            case MANUAL: {
                // the album should be in pause status when player is
                // going to close
                // with this type
                albumDatabase.updateStatus(album, OfflineAlbum.Status.PAUSE.getStatus());
                if (isLastAlbum) {
                    NotifyUtils.notifyObservers(TaskInfo.TaskStatus.PAUSED, TaskInfo.TaskOperation.PAUSE,
                            TaskInfo.TaskError.NONE, album, null, createOperationListener());
                    if (!isOutOfStorage() && isNetworkConnected) {
                        autoStart();
                    }
                    return;
                }
                break;
            }
            case ALL: {
                // the album should be wating status because of
                // pauseall command
                albumDatabase.updateStatus(album, OfflineAlbum.Status.WAITING.getStatus());
                NotifyUtils.notifyWait(album, null, TaskInfo.TaskError.NONE, createOperationListener());
                break;
            }
            default:
                break;
            }
        }
        else {
            // When a pause fails in any mode but MANUAL, the downloader stays marked as
            // downloading with work waiting, so the task is treated as still running.
            if (pauseType != Constants.PlayCloseType.MANUAL) {
                // although it fail, it must keep downloading because NO
                // MANUAL its status will be in pause
                isDownloading = true;
                hasWaitingTask = true;
            }
        }
        LogUtils.d(TAG, "notity pasuing task with the result=" + isFinished + " and albumName="
                + album.name);
        NotifyUtils.notifyPause(album, null, isFinished ? TaskInfo.TaskError.NONE : TaskInfo.TaskError.UNKOWN,
                createOperationListener());
    }

    @Override
    protected void startRequest(PlainTask task) {
        OfflineAlbum album = task.getAlbum();
        if (null == album) {
            return;
        }
        boolean isFinished = task.isFinished();
        album = getAlbumByTvQid(album.tvQid);
        if (null == album) {
            return;
        }
        if (isFinished) {
            hasWaitingTask = true;
        }
    }

    @Override
    protected void addRequest(ErrorTaskInfo error) {
        List<OfflineAlbum> list = error.getAlbums();
        if (null == list) {
            return;
        }
        boolean isOk = error.isFinished();
        boolean isNotified = false;
        if (isOk) {
            synchronized (albumList) {
                for (OfflineAlbum album : list) {
                    OfflineAlbum existedAlbum = getAlbumByTvQid(album.tvQid);
                    // check whether it is already added in the list
                    if (null == existedAlbum) {
                        // notify PingBack task info.
                        int internalFlag = StorageUtils.isInternalDevice(album.getPath(), context) ? 0 : 1;
                        QiyiPingBack.get().addOfflineTask(album.chnId+"", album.getDefinite(), album.tvQid, "1", internalFlag, "");
                         // keep the album in database
                        albumDatabase.insertAlbum(album);
                        resumeCounter++;
                        albumDatabase.updatePriority(album, resumeCounter);
                        albumDatabase.updateAlbumInfo(album);
                        if (album.isSeries()) {
                            // first check whether its series is already in
                            // the list
                            if (episodeMap.containsKey(album.qpId)) {
                                // if already in the list, add the album in
                                // to the episode list
                                offlineAlbumList.add(album);
                                // Only the episode list grows here; the series keeps its existing
                                // display entry.
                                episodeMap.get(album.qpId).add(0, album);
                            }
                            else {
                                // if not, add this album to the cache list
                                offlineAlbumList.add(album);
                                albumList.add(0, album);
                                List<OfflineAlbum> episodeList = new ArrayList<OfflineAlbum>();
                                episodeList.add(album);
                                episodeMap.put(album.qpId, episodeList);
                            }
                        }
                        else {
                            offlineAlbumList.add(album);
                            albumList.add(0, album);
                        }
                        LogUtils.d(TAG, "handleadd--------------mIsDownloading=" + isDownloading);
                        if (!isOutOfStorage()) {
                            // isNotified limits the add notification and autoStart to the first
                            // new album of the batch.
                            if (!isNotified && !hasDownloadingAlbums()) {
                                // update the downloading task
                                isDownloading = true;
                                // update the UI
                                NotifyUtils.notifyAdd(error.getAlbum(), null, TaskInfo.TaskError.NONE,
                                        createOperationListener());
                                // auto to start a new task is there is
                                // no task downloading
                                autoStart();
                                isNotified = true;
                            }
                        }
                        else {
                            LogUtils.d(TAG, "handleAdd------out of storage!");
                            DownloadErrorTips.showDownloadError(context, "", Constants.ErrorType.OUT_OF_STORAGE);
                        }
                    }
                }
            }
        }
        if (null != error.getAlbum()) {
            LogUtils.d(TAG, "handleAdd->>>" + error.getAlbum().name + " size is "
                    + error.getAlbum().getTotalLen());
        }
        TaskInfo.TaskError errorEnum = isOk ? TaskInfo.TaskError.NONE : TaskInfo.TaskError.UNKOWN;
        // Sends the one add notification when the loop did not: on failure with UNKOWN, or on
        // success with NONE when something was already downloading or no album was new.
        if (!isNotified) {
            NotifyUtils.notifyAdd(error.getAlbum(), null, errorEnum, createOperationListener());
        }
    }

    @Override
    protected void handleNetDisconnect(OfflineAlbum album) {
        super.handleNetDisconnect(album);
    }

    /** when out of storage, pause all downloads */
    @Override
    public synchronized void start(Album album) {
        if (null == album) {
            LogUtils.e(TAG, "start(),album is null!");
            NotifyUtils.notifyStart(null, null, TaskInfo.TaskError.UNKOWN, createOperationListener());
            return;
        }
        if (isOutOfStorage()) {
            pauseDowload();
            DownloadErrorTips.showDownloadError(context, "", Constants.ErrorType.OUT_OF_STORAGE);
            pauseOrResumeAlbum(album);
            return;
        }
        if (!canAutoStart()) {
            handleNetDisconnect(null);
            pauseOrResumeAlbum(album);
            return;
        }
        LogUtils.d(TAG, "mIsDownloading is " + isDownloading + ", " + album.name + " start at "
                + System.currentTimeMillis());
        OfflineAlbum albumInfo = getAlbumByTvQid(album.tvQid);
        if (null == albumInfo) {
            LogUtils.d(TAG, "start->>>no such task whith tvQid=" + album.tvQid);
            NotifyUtils.notifyStart(null, null, TaskInfo.TaskError.UNKOWN, createOperationListener());
            return;
        }
        if (!StorageUtils.isDeviceExist(context, albumInfo.getPath())) {
            NotifyUtils.notifyStart(albumInfo, null, TaskInfo.TaskError.DEVICE_NOT_EXIST, createOperationListener());
            DownloadErrorTips.showDownloadError(context, "", Constants.ErrorType.DEVICE_NOT_EXIST_START);
            return;
        }
        // A waiting album is pushed ahead of a running download: it gets a priority one below the
        // smallest in the flat list (smallest 3 gives 2), then the current download is paused with
        // AUTO_MANUAL, whose handler re-queues it as waiting and calls autoStart.
        if (albumInfo.isWaiting() && hasDownloadingAlbums()) {
            LogUtils.d(TAG, "start a waiting task " + albumInfo.name);
            if (!StorageUtils.isOutOfStorage(albumInfo.getPath(), context)) {
                // while pausing the downloading album, the waiting album
                // should download immediately
                int minPriority = AlbumUtils.getMinPriority(getAlbumList()) - 1;
                albumDatabase.updatePriority(albumInfo, minPriority);
                OfflineAlbum downloadingAlbum = AlbumUtils.findDownloadingAlbum(getAlbumList());
                qviServer.pauseTask(downloadingAlbum, Constants.PlayCloseType.AUTO_MANUAL);
            }
            else {// it is already out of storage
                DownloadErrorTips.showDownloadError(context, "", Constants.ErrorType.OUT_OF_STORAGE);
            }
        }
        else {
            // chech whether there is downloading album
            if (hasDownloadingAlbums()) {
                LogUtils.d(TAG, "there is a album which is downloading");
                pauseOrResumeAlbum(album);
            }
            else {
                // start when there is no waiting task
                isDownloading = true;
                hasWaitingTask = true;
                List<Album> albums = new ArrayList<Album>();
                albums.add(album);
                startAlbums(albums);
            }
        }
    }

    /** stop the downloader */
    @Override
    public void closeDB() {
        netWorkManager.unRegisterStateChangedListener(netStateListener);
        super.pauseDowload();
        for (OfflineAlbum albumInfo : downloadingList) {
            autoPause(albumInfo);
        }
        super.closeDB();
        initialized = false;
        unregisterMediaReceiver();
        if (null != downloadServer && Constants.DownloadServer.QSV.equals(downloadServer)) {
            StopQSVLoaderServer();
        }
    }

    public void getEpisodeAlbumsAsync(String qpId, int pageIndex, int pageSize) {
        // downloadServer must be non-null here, since switching on a null enum throws
        // NullPointerException; other server types do nothing.
        switch (downloadServer) {
        case QSV:
            qsvServer.getEpisodeTasks(qpId, pageIndex, pageSize);
            break;
        case QVI:
            qviServer.notifyEpisodeTaskDone(qpId, pageIndex, pageSize);
            break;
        default:
            break;
        }
    }

    @Override
    protected void startNextTask() {
        isChecking = false;
    }

    /**
     * build offline request.
     */
    @Override
    protected String buildRequestUrl(List<OfflineAlbum> list, Constants.OperationCode action) {
        return TaskJsonBuilder.buildRequest(list, action, TaskInfo.TaskType.OFFLINE_4K);
    }

    /**
     * Toggles a cached task: a downloading one is paused and any other is resumed; an unknown
     * tvQid is ignored.
     */
    private void pauseOrResumeAlbum(Album album) {
        OfflineAlbum offline = getAlbumByTvQid(album.tvQid);
        if (null != offline) {
            if (offline.isDownloading()) {
                pause(offline);
            }
            else {
                resumeAlbum(offline);
            }
        }
    }

    /**
     * Stops at the first display entry with this qpId; callers hold the albumList lock.
     */
    private void removeAlbumListByQpId(String qpId) {
        for (int i = 0; i < albumList.size(); i++) {
            if (albumList.get(i).qpId.equals(qpId)) {
                albumList.remove(i);
                break;
            }
        }
    }

    /**
     * Removes the series from all three structures under one lock, so readers never see a series
     * in the map without its display entry.
     */
    private void removeAlbumsByQpId(String qpId) {
        synchronized (albumList) {
            // delete the episode entry in episode list
            episodeMap.remove(qpId);
            removeAlbumListByQpId(qpId);

            // delete the album entry with the same qpId in all card list
            removeAlbumsByQpIdFrom(qpId, offlineAlbumList);
        }
    }

    /**
     * Stepping i back after a removal re-checks the element that slid into slot i. Example: [A, A,
     * B] with qpId A removes index 0, sees the second A at index 0 again, and leaves [B].
     */
    private void removeAlbumsByQpIdFrom(String qpId, List<OfflineAlbum> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).qpId.equals(qpId)) {
                list.remove(i);
                i -= 1;
            }
        }
    }

    /**
     * Mode ALL makes pauseRequest store each entry as WAITING rather than PAUSE.
     */
    private void pauseAllDownloading() {
        LogUtils.d(TAG, "pasueAll->>> downloading list size is " + downloadingList.size());
        for (OfflineAlbum album : downloadingList) {
            // set the pause mode to PlayCloseType.ALL
            qviServer.pauseTask(album, Constants.PlayCloseType.ALL);
        }
    }

    /**
     * Runs on the loader under the albumList lock. The initial load builds a new database helper,
     * replaces the flat list with the stored offline tasks, merges device play records and sorts
     * the tasks into the display list and episode map; when nothing is stored, device tasks are
     * preloaded instead. resumeCounter starts at the stored maximum priority so new priorities go
     * above it. Listeners are registered last so their callbacks find loaded lists. A later load
     * only logs and reports the page with ExitMode.MANUAL.
     */
    private void loadAlbums(final boolean isInit, final int pageIndex, final int pageSize) {
        loader.execute(new Runnable() {

            @Override
            public void run() {
                synchronized (albumList) {
                    if (isInit) {
                        albumDatabase = new OfflineAlbumDbHelper(context, storagePath, true);
                        // The flat list is replaced by a new object here, so a reference taken
                        // from getAlbumList before this point no longer tracks later changes.
                        offlineAlbumList = albumDatabase.getAlbums(Constants.SelectType.SELECT_ALL, Constants.TYPE_OFFLINE, storagePath);
                        HashMap<String, PlayRecord> hashMap = DeviceTaskUtils.getTasksFromDevices(context);
                        if (offlineAlbumList.size() > 0) {
                            AlbumUtils.completeAlbum(offlineAlbumList, hashMap, context);
                            AlbumUtils.classifyAlbums(offlineAlbumList, albumList, episodeMap);
                        }
                        else {
                            DeviceTaskUtils.preload(context);
                        }

                        LogUtils.d(TAG, "loadAlbumAsync init album size is " + albumList.size());
                        resumeCounter = albumDatabase.getMaxPriority(Constants.TYPE_OFFLINE);
                        netWorkManager.registerStateChangedListener(netStateListener);
                        registerMediaReceiver();
                    }
                    else {
                        LogUtils.d(TAG, "loadAlbumAsync album size is " + albumList.size());
                        if (null != offlineAlbumList) {
                            for (OfflineAlbum album : offlineAlbumList) {
                                LogUtils.d(TAG, "loadAlbumAsync->>>albumInfo="
                                        + OfflineAlbumConverter.toJsonFromOfflineAlbum(album));
                            }
                        }
                        notifyTaskDone(1, Constants.ExitMode.MANUAL, pageIndex, pageSize);
                    }
                }
            }
        });
    }

    /**
     * Acts only when nothing is downloading and no check is running; the flags are set before
     * autoStart so it runs with the downloader marked active.
     */
    private void tryAutoStart() {
        if (!hasDownloadingAlbums() && !isChecking) {
            isDownloading = true;
            hasWaitingTask = true;
            autoStart();
        }
    }

    /**
     * Mount broadcasts carry file URIs, so the filter needs the file scheme to match them. Each
     * call starts a new HandlerThread, and the receiver runs there rather than on the main thread.
     * A registration failure is only logged.
     */
    private void registerMediaReceiver() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.MEDIA_MOUNTED");
            filter.addAction("android.intent.action.MEDIA_UNMOUNTED");
            HandlerThread handlerThread = new HandlerThread(TAG);
            handlerThread.start();
            filter.addDataScheme("file");
            context.registerReceiver(mediaReceiver, filter, null, new Handler(handlerThread.getLooper()));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregistering a receiver that was never registered throws IllegalArgumentException, which is
     * caught and logged here.
     */
    private void unregisterMediaReceiver() {
        try {
            context.unregisterReceiver(mediaReceiver);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mount and unmount events both refresh the flat list from device play records under the
     * albumList lock. Only a mount tries to start a download. Both events end with an update
     * notification for the flat list.
     */
    BroadcastReceiver mediaReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            synchronized (albumList) {
                LogUtils.d(TAG, "usb action:" + intent.getAction());
                HashMap<String, PlayRecord> hashMap = DeviceTaskUtils.getTasksFromDevices(context);
                AlbumUtils.completeAlbum(offlineAlbumList, hashMap, context);
                if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())) {
                    tryAutoStart();
                }
                NotifyUtils.notifyAlbumUpdate(getAlbumList(), createOperationListener());
            }
        }
    };

}
