/*
 * Keeps a single download queue of weekend-cinema offline albums, stored in a database under the
 * storage path and mirrored in memory in albumList. getInstance creates or re-initializes the
 * object and starts the QSV loader server or resets the local port, while the album load runs on
 * the loader executor. start() refuses to work until that load has set albumDatabase and
 * mIsStarted is true; it then starts downloading, or frees storage by deleting one expired album
 * at a time. The request handlers take finished add, delete, resume, pause and start tasks, update
 * the database and in-memory albums, and send notifications. stateLock serialises network changes,
 * start() and the background load, and DownloadActionCallback hears about each lifecycle step.
 */
package com.velreren.video.downloader.type;

import android.content.Context;

import com.iqiyi.player.nativemediaplayer.NativeMediaPlayer;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.video.downloader.Constants;
import com.velreren.video.downloader.Downloader;
import com.velreren.video.downloader.OfflineAlbumDbHelper;
import com.velreren.video.downloader.callback.AlbumTaskCallback;
import com.velreren.video.downloader.model.OfflineAlbum;
import com.velreren.video.downloader.task.TaskInfo;
import com.velreren.video.downloader.task.params.DeleteTask;
import com.velreren.video.downloader.task.params.ErrorTaskInfo;
import com.velreren.video.downloader.task.params.PlainTask;
import com.velreren.video.downloader.task.params.TaskSettings;
import com.velreren.video.downloader.utils.AlbumUtils;
import com.velreren.video.downloader.utils.DownloadErrorTips;
import com.velreren.video.downloader.utils.NotifyUtils;
import com.velreren.video.downloader.utils.OfflineAlbumConverter;
import com.velreren.video.downloader.utils.TaskJsonBuilder;
import com.velreren.video.utils.INetWorkManager;
import com.velreren.video.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Singleton subclass of Downloader that fixes the port to WEEKEND_PORT and the media type to
 * TYPE_WEEKEND, and adds automatic deletion of expired albums when storage runs out.
 */
public class WeekendCinema extends Downloader {

    /**
     * One-byte array used only as a monitor; the network listener, start() and the loader runnable
     * all lock it, so start() waits while a running album load holds it.
     */
    private byte[] stateLock = new byte[1];

    private static WeekendCinema sInstance = null;
    /**
     * Static flag set once getInstance has started the loader server or reset the port, and
     * cleared by closeDB; start() returns early while it is false, and the next getInstance then
     * runs init.
     */
    private static boolean mIsStarted = false;

    // 是否暂停
    private boolean mIsPaused = true;

    /**
     * Allows only one automatic delete at a time; cleared when that delete completes or fails in
     * deleteRequest, or in startNextTask.
     */
    private boolean mIsAutoDeleting = false;
    /**
     * Age limit in days passed to getAlbumsWithLimit when looking for expired albums.
     */
    private int dayForDelete = 14;// 默认14天

    /**
     * Set true in the constructor and never reset in this class.
     */
    public static boolean mIsInited = false;

    /**
     * Lifecycle hooks for the owner of this downloader; onEnd fires whenever a download attempt
     * stops or cannot begin, onLoadDbDone after the first database load.
     */
    public static interface DownloadActionCallback {
        public void onPrepare(Context context);

        public void onStart();

        public void onPaused();

        public void onEnd(Context context);
        
        public void onLoadDbDone();
    }

    /**
     * May be null; every call site checks before calling.
     */
    private DownloadActionCallback mActionCallback = null;

    private WeekendCinema(Context context, String path, String qiyiId, String dfp, String cookie) {
        super(context, path, qiyiId, dfp, cookie);
        mIsInited = true;
        port = Constants.WEEKEND_PORT;
        mediaType = Constants.TYPE_WEEKEND;

        synchronized (albumList) {
            albumList.clear();
        }

        // loadAlbums hands the work to loader, so the size logged next may be read before the
        // albums are loaded.
        loadAlbums(true);

        LogUtils.d("WeekendCinema", "WeekendCinema----album size is " + albumList.size());
        mIsPaused = true;
        
        // States 1 and 2 count as connected and only fire onPrepare; no download is started here.
        // Any other state just clears isNetworkConnected.
        netStateListener = new INetWorkManager.OnNetStateChangedListener() {

            @Override
            public void onStateChanged(final int oldState, final int newState) {

                LogUtils.d("WeekendCinema", "oldState" + oldState + ",newState=" + newState);
                // Locked so the flag is not changed while start() is deciding whether to begin
                // downloading.
                synchronized (stateLock) {

                    switch (newState) {
                        case 1:
                        case 2:
                            LogUtils.d("WeekendCinema", "connect internet.isDownloading="
                                    + isDownloading + ",mIsChecking=" + isChecking);

                            isNetworkConnected = true;
                            if (mActionCallback != null) {
                                mActionCallback.onPrepare(WeekendCinema.this.context);
                            }

                            break;

                        default:
                            isNetworkConnected = false;
                            break;
                    }
                }
            }
        };
        netWorkManager.registerStateChangedListener(netStateListener);
        LogUtils.d("WeekendCinema", "create WeekendCinema object success.");
    }

    /**
     * First call builds the object, then the block below starts the server or resets the port. A
     * call after closeDB runs init, which does that itself, so mIsStarted is set at once and the
     * block is skipped. While started, the arguments are ignored and the existing instance is
     * returned.
     */
    public static WeekendCinema getInstance(Context context, String path, String qiyiId,
            String dfp, String cookie) {

        LogUtils.d("WeekendCinema", "init weekend object...  mIsStarted=" + mIsStarted);
        if (sInstance == null) {
            sInstance = new WeekendCinema(context, path, qiyiId, dfp, cookie);
            mIsStarted = false;
        } else if (!mIsStarted) {
            sInstance.init(context, path, qiyiId);
            mIsStarted = true; // init has started the loader server or reset the port
        }

        if (!mIsStarted) {
            mIsStarted = true;
            // downloadServer is read from this static method, so it is static state shared with
            // the base class.
            if (downloadServer == Constants.DownloadServer.QSV) {
                sInstance.startQSVLoaderServer(qiyiId, 1);
            } else {
                sInstance.resetLocalPort();
            }
        }
        return sInstance;
    }

    public String getDownloadPath() {
        return storagePath;
    }

    @Override
    protected void init(Context context, String path, String qiyiId) {

        // Re-initialization after closeDB: base setup first, then a fresh database load, since
        // closeDB cleared the album list.
        super.init(context, path, qiyiId);

        synchronized (albumList) {
            albumList.clear();
        }
        loadAlbums(true);

        // Restored because startQSVLoaderServer moves port forward on each bind failure.
        port = Constants.WEEKEND_PORT;
        mIsPaused = true;

        if (downloadServer == Constants.DownloadServer.QSV) {
            startQSVLoaderServer(qiyiId, 1);
        } else {
            resetLocalPort();
        }

    }

    /**
     * Returns true without doing anything unless the server type is QSV. Status 0 succeeds, 1
     * (database file error) and any other unknown code stop at once, and 2 (port taken) retries on
     * the next port.
     */
    public boolean startQSVLoaderServer(String key, int verbose) {

        if (downloadServer != Constants.DownloadServer.QSV) {
            return true;
        }

        long startStatus = -1;
        int count = 0;
        boolean shouldRetry = true;
        boolean startSuccessfully = true;
        // count++ < 3 is tested after each port failure, so there are at most four attempts: ports
        // WEEKEND_PORT to WEEKEND_PORT + 3. If all four fail, port ends at WEEKEND_PORT + 4 and
        // the result is false.
        do {
            startSuccessfully = true;
            shouldRetry = false;
            startStatus = NativeMediaPlayer.StartQSVLoaderServer(port, key, verbose);
            LogUtils.d("WeekendCinema", "start server with result " + startStatus);
            if (startStatus == 1) {
                LogUtils.e("WeekendCinema", "some errors occur when initializing db file.");
                startSuccessfully = false;
                break;
            } else if (startStatus == 2) {
                // the port is taken, retry with the next one
                LogUtils.e("WeekendCinema", "fail to bind port:" + (++port) + ",try " + (count + 1)
                        + " times");
                startSuccessfully = false;
                shouldRetry = true;
            } else if (startStatus != 0) {
                LogUtils.e("WeekendCinema", "unkown error, error code=" + startStatus);
                startSuccessfully = false;
                break;
            }
        } while (shouldRetry && count++ < 3);

        return startSuccessfully;
    }

    public static boolean StopQSVLoaderServer() {
        return NativeMediaPlayer.StopQSVLoaderServer();
    }

    public void setDowloadActionCallback(DownloadActionCallback callback) {
        mActionCallback = callback;
    }

    @Override
    public List<OfflineAlbum> getAllTask() {
        if (albumList != null) {
            return new ArrayList<OfflineAlbum>(albumList);
        } else {
            return new ArrayList<OfflineAlbum>();
        }
    }

    @Override
    public void getTaskAsync(int queryType) {
        loadAlbums(false);
    }
    
    @Override
    public void getTaskAsync(int queryType, int pageIndex, int pageSize) {
        
    }

    @Override
    public synchronized void start(Album album) {
        if (album == null) {
            return;
        }
        LogUtils.d("WeekendCinema", "resume " + album.name + " at " + System.currentTimeMillis());
        if (album != null) {
            OfflineAlbum offlineAlbum = getAlbumByTvQid(album.tvQid);
            resumeAlbum(offlineAlbum);
        }
    }

    @Override
    public synchronized void autoStart() {
        super.autoStart();
    }

    @Override
    public void start() {

        LogUtils.d("WeekendCinema", "start before locking.");
        synchronized (stateLock) {
            LogUtils.d("WeekendCinema", "WeekendCinema start task." + "isDownloading="
                    + isDownloading + ",isPaused=" + mIsPaused + ",isNetworkConnected=" + isNetworkConnected);

            if (albumDatabase == null) {
                LogUtils.d("WeekendCinema", "database do not load completely");
                if (mActionCallback != null) {
                    mActionCallback.onEnd(context);
                }
                return;
            }

            // mIsStarted is false after closeDB, which this log treats as the storage having been
            // removed.
            if (!mIsStarted) {
                LogUtils.d("WeekendCinema", "external storage is removed! database is closed.");
                if (mActionCallback != null) {
                    mActionCallback.onEnd(context);
                }
                return;
            }

            if (isOutOfStorage()) {
                LogUtils.d("WeekendCinema", "out of storage!");
                handleOutOfStorage(null);
            } else {
                tryStartDownload();
            }
        }
    }

    @Override
    public void add(List<Album> albumArrays, String definite) {
        add(albumArrays, definite, null);
    }

    @Override
    public void add(List<Album> albumArrays, String definite, String path) {
        add(albumArrays, definite, path, false);
    }

    public void add(List<Album> albumArrays, String definite, String path,
            boolean isVerifyItemExistedSkip) {

        if (albumDatabase == null) {
            return;
        }

        if (albumArrays == null || albumArrays.size() <= 0) {
            LogUtils.d("WeekendCinema", "add-------------------albums is null or the size is 0.");
            return;
        }

        // A null path falls back to the storage path of this instance.
        String targetPath = path == null ? storagePath : path;

        LogUtils.d("WeekendCinema", "add-------------------size=" + albumArrays.size()
                + ",albumName=" + albumArrays.get(0).name + ",path=" + targetPath);
        List<OfflineAlbum> offlineAlbumList = OfflineAlbumConverter.toOfflineAlbums(albumArrays,
                targetPath, definite, resumeCounter + 1, Constants.TYPE_WEEKEND,
                albumDatabase.getDbHelper());

        if (!isVerifyItemExistedSkip) {
            removeDuplicateAlbums(offlineAlbumList);
        }

        // Nothing new to add: the owner gets onPrepare and no database write or authorization
        // happens.
        if (offlineAlbumList.size() == 0 && mActionCallback != null) {
            mActionCallback.onPrepare(context);
            return;
        }

        albumDatabase.insertAlbums(offlineAlbumList);
        if (!isVerifyItemExistedSkip) {
            // Placeholders are written only on the deduplicating path.
            albumDatabase.insertPlaceholders(offlineAlbumList);
        }
        // Keeps later priorities above this batch; e.g. a counter of 5 and three new albums gives
        // 8.
        resumeCounter += offlineAlbumList.size();

        for (OfflineAlbum album : offlineAlbumList) {
            OfflineAlbum existedAlbum = AlbumUtils.getAlbumByTvQid(album.tvQid, getAlbumList());
            if (existedAlbum == null) {
                LogUtils.d("WeekendCinema", album.name + "," + album.qpId + ",priority="
                        + album.getPriority());
                // Inserted at index 0, so the newest albums come first in albumList.
                albumList.add(0, album);
                AlbumTaskCallback callback = createAlbumCallback(null);
                // addingAlbumList is also passed to authAlbum, so changes to it are made under its
                // own lock.
                synchronized (addingAlbumList) {
                    addingAlbumList.add(album);
                }
                AlbumUtils.authAlbum(album, Constants.RequestType.ADD, albumDatabase, "", uid, cookie,
                        callback, addingAlbumList);
            }
        }

    }

    /**
     * Set the day to delete the album automatically. The default day is 14.
     * 
     * @param day
     *            the number of days after which an album is deleted
     */
    public void setDayForDelete(int day) {
        // Used the next time storage runs out; the value is passed on as given.
        dayForDelete = day;
    }

    @Override
    protected synchronized void addRequest(ErrorTaskInfo taskInfo) {

        List<OfflineAlbum> albumArrays = taskInfo.getAlbums();
        if (albumArrays == null) {
            return;
        }

        boolean isFinished = taskInfo.isFinished();
        if (isFinished) {
            for (OfflineAlbum album : albumArrays) {
                OfflineAlbum existedAlbum = getAlbumByTvQid(album.tvQid);
                if (existedAlbum != null) {
                    LogUtils.d("WeekendCinema", "tmp AuthVrsTvId=" + existedAlbum.getAuthVrsTvId()
                            + ", album AuthVrsTvId=" + album.getAuthVrsTvId() + " path"
                            + album.getPath());
                    existedAlbum.setAuthVrsTvId(album.getAuthVrsTvId());
                    existedAlbum.setAuthVrsVid(album.getAuthVrsVid());
                    existedAlbum.setOfflineType(album.getOfflineType());
                    albumDatabase.updateDefinite(existedAlbum, album.getDefinite());
                    // QSV keeps only the file name; QVI keeps its own file name and the total
                    // length; other server types copy neither.
                    switch (downloadServer) {
                        case QSV:
                            existedAlbum.setFileName(album.getFileName());
                            break;

                        case QVI:
                            existedAlbum.setQviFilename(album.getQviFileName());
                            existedAlbum.setTotalLen(album.getTotalLen());
                            break;

                        default:
                            break;
                    }

                    existedAlbum.setPath(album.getPath());
                    albumDatabase.updateAlbumInfo(existedAlbum);
                }

            }
            LogUtils.d("WeekendCinema", "handleadd--------------mIsDownloading="
                    + isDownloading);
        }

        if (!isDownloading) {
            if (mActionCallback != null) {
                mActionCallback.onPrepare(context);
            }
        }
        NotifyUtils.notifyAdd(null, null, isFinished ? TaskInfo.TaskError.NONE : TaskInfo.TaskError.UNKOWN,
                createOperationListener());
    }

    @Override
    protected void handleDeleteAll(DeleteTask task) {
        super.handleDeleteAll(task);

        boolean result = false;

        switch (task.getDeleteMode()) {
            case DELETE_ALL:
                result = true;
                albumDatabase.deleteAll(Constants.TYPE_WEEKEND);

                if (mActionCallback != null) {
                    mActionCallback.onEnd(context);
                }

                break;
            default:
                break;
        }

        LogUtils.d("WeekendCinema", "notity clearing task with the result=" + result);

        NotifyUtils.notifyDelete(null, null, result ? TaskInfo.TaskError.NONE : TaskInfo.TaskError.UNKOWN, true,
                createOperationListener());
    }

    @Override
    public void pauseDowload() {

        if (mActionCallback != null) {
            mActionCallback.onPaused();
        }

        if (!mIsPaused) {
            super.pauseDowload();
            for (OfflineAlbum album : downloadingList) {
                autoPause(album);
            }
        }
    }

    @Override
    protected void handleOutOfStorage(OfflineAlbum album) {
        deleteExpiredAlbums();
    }

    @Override
    protected void handleNetDisconnect(OfflineAlbum album) {
        super.handleNetDisconnect(album);

        if (mActionCallback != null) {
            mActionCallback.onEnd(context);
        }
    }

    @Override
    protected void handleNoWaitingTask() {
        super.handleNoWaitingTask();

        mIsPaused = true;
        if (mActionCallback != null) {
            mActionCallback.onEnd(context);
        }
    }

    @Override
    protected boolean canAutoStart() {
        boolean isAbleToStart = super.canAutoStart();

        if (!isAbleToStart && mActionCallback != null) {
            mActionCallback.onEnd(context);
        }
        return isAbleToStart;
    }

    /**
     * Frees storage by deleting one expired album per call. deleteRequest checks storage again
     * after that delete and calls back here, so albums are removed one by one until space is
     * enough or none are left. With no expired album the base out-of-storage handling runs.
     */
    private void deleteExpiredAlbums() {

        List<OfflineAlbum> albums = albumDatabase.getAlbumsWithLimit(
                Constants.SelectType.SELECT_TWO_WEEK_AGO, Constants.TYPE_WEEKEND,
                storagePath, dayForDelete);
        for (int i = albums.size() - 1; i >= 0; i--) {
            if (getAlbumByTvQid(albums.get(i).tvQid) == null) { // just deleted: the database delete runs async
                albums.remove(i);
            }
        }
        // With 0 albums this clears subList(0, 0), a no-op; with 5 it clears indices 1 to 4,
        // leaving only the first.
        albums.subList(Math.min(1, albums.size()), albums.size()).clear(); // the oldest one: storage is checked after each
        if (albums.size() > 0) {
            // A delete is already in progress; its completion in deleteRequest checks storage
            // again.
            if (mIsAutoDeleting) {
                return;
            }

            mIsAutoDeleting = true;
            // Downloading albums go back to WAITING in memory before their storage is freed.
            for (OfflineAlbum offlineAlbum : downloadingList) {
                if (offlineAlbum != null && offlineAlbum.isDownloading()) {
                    offlineAlbum.setStatus(OfflineAlbum.Status.WAITING.getStatus());
                }
            }

            deleteAlbums(albums, Constants.DeleteType.DELETE_AUTO);
        } else {

            OfflineAlbum currentAlbum = null;
            if (downloadingList != null && downloadingList.size() > 0) {
                currentAlbum = downloadingList.get(0);
            }
            super.handleOutOfStorage(currentAlbum);
        }

    }

    /**
     * remove duplicate albums from the list provided
     * 
     * @param albums
     *            the albums list to iterate
     */
    private void removeDuplicateAlbums(List<OfflineAlbum> albums) {
        if (albums != null) {
            for (int i = 0; i < albums.size(); i++) {
                OfflineAlbum album = albums.get(i);
                LogUtils.d("WeekendCinema",
                        "deleteSameRecorder---" + album.name + ",tvQid=" + album.tvQid);
                OfflineAlbum existedAlbum = getAlbumByTvQid(album.tvQid);
                boolean hasPushed = this.albumDatabase.hasAlbum(album.tvQid);
                if (existedAlbum != null || hasPushed) {
                    LogUtils.d("WeekendCinema", "tmp is " + (existedAlbum == null ? "null" : "not null")
                            + ",hasPushed=" + hasPushed);
                    // i-- makes the element moved into slot i get checked; e.g. with [A, B] and A
                    // removed, i goes to -1, then 0, which is now B.
                    albums.remove(i--);
                    LogUtils.d("WeekendCinema", album.name + " has been pushed.");
                }
            }
        }
    }

    /**
     * Finds the album by tvQid and order; when nothing matches, the play time is dropped.
     */
    public void updateHistory(String tvQid, int order, int playTime) {
        LogUtils.d("WeekendCinema", "update history...");
        OfflineAlbum album = this.queryAlbum(tvQid, order);
        if (album != null) {
            this.albumDatabase.updatePlayTime(album, playTime);
        }
    }

    public void updateHistory(String tvQid, int playTime) {
        LogUtils.d("WeekendCinema", "update history...");
        OfflineAlbum album = this.getAlbumByTvQid(tvQid);
        if (album != null) {
            this.albumDatabase.updatePlayTime(album, playTime);
        }
    }

    /**
     * Copies the stored play time into the caller's album as a side effect. Returns true for any
     * non-negative time or the VIDEO_PALY_FINISH marker; a missing album or any other negative
     * value gives false.
     */
    public boolean hasPlayHistory(Album album) {
        if (album == null) {
            LogUtils.i("WeekendCinema", "album is null!");
            return false;
        }

        OfflineAlbum existedAlbum = this.getAlbumByTvQid(album.tvQid);
        if (existedAlbum != null) {
            album.playTime = existedAlbum.playTime;
            LogUtils.i("WeekendCinema", existedAlbum.name + " videoPlayTime is " + album.playTime);
            try {
                if (album.playTime >= 0 || Constants.VIDEO_PALY_FINISH == album.playTime) {
                    return true;
                } else {
                    return false;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            LogUtils.i("WeekendCinema", album.name + " isSeries=" + album.isSeries
                    + ",there is no album with tvQid=" + album.tvQid);
            return false;
        }
    }

    @Override
    public void closeDB() {

        for (OfflineAlbum offlineAlbum : downloadingList) {

            if (offlineAlbum != null && offlineAlbum.isDownloading()) {
                offlineAlbum.setStatus(OfflineAlbum.Status.WAITING.getStatus());
            }
        }

        super.closeDB();
        synchronized (albumList) {
            albumList.clear();
        }
        mIsStarted = false;

        if (downloadServer == Constants.DownloadServer.QSV) {
            StopQSVLoaderServer();
        }

    }

    @Override
    protected void deleteRequest(DeleteTask task) {
        OfflineAlbum album = task.getAlbum();
        if (album == null) {
            return;
        }

        boolean result = false;
        Constants.DeleteType type = task.getScope();
        switch (task.getDeleteMode()) {
            case DELETE_ALL:
                result = true;
                albumDatabase.deleteSingleAlbum(album);
                // remove it from the list
                removeAlbumById(album.qpId, album.tvQid);
                switch (type) {
                    case DELETE_AUTO:
                        // Still short of space: clear the flag so deleteExpiredAlbums may start
                        // the next delete; the return skips the notification for this step.
                        if (isOutOfStorage()) {
                            LogUtils.d("WeekendCinema", "auto deleting---is out stroage.");
                            mIsAutoDeleting = false;
                            handleOutOfStorage(null);
                            return;
                        } else {
                            tryStartDownload();
                        }
                        break;

                    default:
                        break;
                }
                break;

            default:
                switch (type) {
                    case DELETE_AUTO:
                        mIsAutoDeleting = false;
                        DownloadErrorTips.showDownloadError(context, album != null ? album.name
                                : "", Constants.ErrorType.OUT_OF_STORAGE);
                        break;

                    default:
                        break;
                }
                break;
        }

        LogUtils.d("WeekendCinema", "notity deleting task with the result=" + result
                + " and albumName=" + album.name);

        NotifyUtils.notifyDelete(album, null, result ? TaskInfo.TaskError.NONE : TaskInfo.TaskError.UNKOWN, false,
                createOperationListener());
    }

    @Override
    protected void resumeRequest(PlainTask plainTask) {

        OfflineAlbum album = plainTask.getAlbum();
        if (album == null) {
            return;
        }

        boolean isFinished = plainTask.isFinished();
        if (isFinished) {
            this.albumDatabase.updatePriority(album, ++resumeCounter);
            albumDatabase.updateStatus(album, OfflineAlbum.Status.WAITING.getStatus());
        }
        LogUtils.d("WeekendCinema", "notity resuming task with the result=" + isFinished
                + " and albumName=" + album.name);

        NotifyUtils.notifyWait(album, null, isFinished ? TaskInfo.TaskError.NONE : TaskInfo.TaskError.UNKOWN,
                createOperationListener());
    }

    @Override
    protected void pauseRequest(TaskSettings settings) {

        OfflineAlbum album = settings.getAlbum();
        if (album == null) {
            return;
        }
        boolean isFinished = settings.isFinished();
        boolean isManual = settings.isEnabled();
        Constants.PlayCloseType type = settings.getMode();
        LogUtils.d("WeekendCinema", "pause " + album.name + " isManual is " + isManual);
        if (isFinished) {

            // A finished pause removes the album from the downloading list before the status is
            // set.
            clearDownloadingList(album);

            switch (type) {
                case MANUAL:
                    albumDatabase.updateStatus(album, OfflineAlbum.Status.PAUSE.getStatus());
                    LogUtils.d("WeekendCinema", "notity pasuing task with the result="
                            + isFinished + " and albumName=" + album.name + ",isManual="
                            + isManual);

                    NotifyUtils.notifyPause(album, null,
                            isFinished ? TaskInfo.TaskError.NONE : TaskInfo.TaskError.UNKOWN,
                            createOperationListener());
                    break;
                // A non-manual stop puts the album back to WAITING in memory only, with no
                // notification.
                default:
                    // auto stop
                    album.setStatus(OfflineAlbum.Status.WAITING.getStatus());
                    mIsPaused = true;
                    break;
            }
        } else {
            // The pause did not finish, so the flags are set back to show that downloading goes
            // on.
            if (Constants.PlayCloseType.MANUAL != type) {
                isDownloading = true;
                hasWaitingTask = true;
                mIsPaused = false;
            }
        }
    }

    @Override
    protected void startRequest(PlainTask plainTask) {
        OfflineAlbum album = plainTask.getAlbum();
        if (album == null) {
            return;
        }

        OfflineAlbum existedAlbum = getAlbumByTvQid(album.tvQid);
        if (existedAlbum == null) {
            return;
        }

        boolean isNeedToDoNext = true;
        boolean isFinished = plainTask.isFinished();
        if (isFinished) {
            mIsPaused = false;
            return;
        }

        if (isChecking) {
            isNeedToDoNext = false;
        }
    }

    @Override
    protected void startNextTask() {
        isChecking = false;
        mIsAutoDeleting = false;
    }

    @Override
    protected String buildRequestUrl(List<OfflineAlbum> list, Constants.OperationCode type) {
        return TaskJsonBuilder.buildRequest(list, type, TaskInfo.TaskType.WEEKEND_CINEMA);
    }

    /**
     * Runs on loader under stateLock. With isLoadDb a new database helper is opened and every
     * weekend album is loaded from it. Otherwise the existing helper is reused, the list is
     * reloaded only when empty, and the caller is told through notifyTaskDone.
     */
    private void loadAlbums(final boolean isLoadDb) {

        loader.execute(new Runnable() {

            @Override
            public void run() {
                synchronized (stateLock) {
                    if (isLoadDb) {
                        albumDatabase = new OfflineAlbumDbHelper(context, storagePath, false);
                        albumList = albumDatabase.getAlbums(Constants.SelectType.SELECT_ALL, Constants.TYPE_WEEKEND, storagePath);
                        LogUtils.d("WeekendCinema", "loadAlbumAsync album size is "
                                + albumList.size());
                        // Starts the counter at the highest stored priority, so albums added or
                        // resumed later rank above all stored ones.
                        resumeCounter = albumDatabase.getMaxPriority(Constants.TYPE_WEEKEND);

                        if (downloadServer == Constants.DownloadServer.QVI) {
                            deleteTempFiles();
                        }

                        if (mActionCallback != null) {
                            mActionCallback.onLoadDbDone();
                        }
                    } else {
                        if (albumList == null || albumList.size() <= 0) {
                            // Needs albumDatabase from an earlier run with isLoadDb set.
                            albumList = albumDatabase.getAlbums(Constants.SelectType.SELECT_ALL, Constants.TYPE_WEEKEND, storagePath);
                            if (albumList != null) {
                                LogUtils.d("WeekendCinema" , "getTaskAsync album size is "
                                        + albumList.size());
                            }
                        }
                        LogUtils.d("WeekendCinema" , "getTaskAsync album size is "
                                + albumList.size());
                        notifyTaskDone(1, Constants.ExitMode.MANUAL, 1, 60);
                    }
                }
            }
        });
    }

    private void tryStartDownload() {
        // Starts only when nothing is downloading and the network is up. Then, if paused,
        // autoStart picks the next task; if not, the owner is told the attempt ended. When busy
        // but connected nothing happens; when offline onEnd fires.
        if (!hasDownloadingAlbums() && isNetworkConnected) {
            super.start();

            if (mActionCallback != null) {
                mActionCallback.onStart();
            }

            if (mIsPaused) {
                autoStart();
            } else {
                if (mActionCallback != null) {
                    mActionCallback.onEnd(context);
                }
            }
        } else {
            LogUtils.d("WeekendCinema", "there is some task that is downloading or the internet is not connected.");
            if (!isNetworkConnected) {
                if (mActionCallback != null) {
                    mActionCallback.onEnd(context);
                }
            }
        }
    }

    // for qvi start
    private void deleteTempFiles() {
        String path = "";
        try {
            synchronized (albumList) {
                for (OfflineAlbum album : albumList) {
                    if (album.isCompleted() || isEmptyFileName(album.getFileName())) {
                        // completed videos and videos without a file name keep their files
                        continue;
                    }

                    path = storagePath + "/" + album.getFileName() + ".temp";
                    new File(path).delete();
                }
            }
        } catch (Exception ex) {
            LogUtils.d("WeekendCinema", ex.toString());
        }
    }

    /**
     * Treats null, an empty string and the literal text "null" as having no file name.
     */
    private boolean isEmptyFileName(String fileName) {
        if ("".equals(fileName) || fileName == null || "null".equals(fileName)) {
            return true;
        }

        return false;
    }
    // for qvi end

}
