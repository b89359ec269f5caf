/*
 * Static helpers that a download manager uses on its lists of offline albums. They look albums up
 * by qpId and order or by tvQid, pick the next waiting album to start, fold per-episode status and
 * progress into one value, and build file paths and DownloadInfo inputs for the download engine.
 * Authorization is a chain of asynchronous calls: authAlbum calls checkPlayPermission, its success
 * calls requestM3u8Auth, which may call itself again with a corrected vid, and
 * handlePlayCheckSuccess then reports to the AlbumTaskCallback. The class holds no state; callers
 * pass the album list, which some methods read and some change in place.
 */
package com.velreren.video.downloader.utils;

import android.content.Context;

import com.velreren.tvapi.tv2.TVApi;
import com.velreren.tvapi.tv2.result.ApiResultCode;
import com.velreren.tvapi.vrs.IVrsCallback;
import com.velreren.tvapi.vrs.VrsHelper;
import com.velreren.tvapi.vrs.model.M3u8Info;
import com.velreren.tvapi.vrs.result.ApiResultM3u8;
import com.velreren.video.api.ApiException;
import com.velreren.video.api.IApiCallback;
import com.velreren.video.api.StringUtils;
import com.velreren.video.downloader.Constants;
import com.velreren.video.downloader.Constants.DownloadServer;
import com.velreren.video.downloader.Constants.RequestType;
import com.velreren.video.downloader.OfflineAlbumDbHelper;
import com.velreren.video.downloader.callback.AlbumTaskCallback;
import com.velreren.video.downloader.callback.OperationListener;
import com.velreren.video.downloader.model.AuthFailState;
import com.velreren.video.downloader.model.NamedValue;
import com.velreren.video.downloader.model.OfflineAlbum;
import com.velreren.video.downloader.model.PlayRecord;
import com.velreren.video.downloader.task.TaskInfo.TaskStatus;
import com.velreren.video.downloadengine.nativedownload.DownloadInfo;
import com.velreren.video.downloadengine.nativedownload.DownloadStatus;
import com.velreren.video.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlbumUtils {

    /**
     * Clears both outputs, then groups albums by qpId. Each group and uniqueAlbums are filled by
     * inserting at index 0, so they end up in reverse input order, and uniqueAlbums keeps the
     * first album seen for each qpId. Example: A1(q1), B(q2), A2(q1) gives group q1 = [A2, A1] and
     * uniqueAlbums = [B, A1]. Entries must be non-null because qpId is read from each one.
     */
    public static void classifyAlbums(List<OfflineAlbum> albums, List<OfflineAlbum> uniqueAlbums, HashMap<String, List<OfflineAlbum>> albumsByQpId) {
        if (albums == null || uniqueAlbums == null || albumsByQpId == null) {
            return;
        }
        uniqueAlbums.clear();
        albumsByQpId.clear();
        for (OfflineAlbum album : albums) {
            if (albumsByQpId.containsKey(album.qpId)) {
                albumsByQpId.get(album.qpId).add(0, album);
            } else {
                List<OfflineAlbum> tmpAlbums = new ArrayList<OfflineAlbum>();
                tmpAlbums.add(0, album);
                albumsByQpId.put(album.qpId, tmpAlbums);
                uniqueAlbums.add(0, album);
            }
        }
    }

    /**
     * Each task's file name is cut at its first underscore and the result is looked up as a tvQid.
     * Tasks with no matching album are skipped, so the result can be shorter than tasks, and two
     * tasks that map to one album add it twice. tasks must be non-null.
     */
    public static List<OfflineAlbum> getAlbumsByTasks(List<OfflineAlbum> albums, List<DownloadStatus> tasks) {
        List<OfflineAlbum> albumsByTasks = new ArrayList<OfflineAlbum>();
        for (DownloadStatus task : tasks) {
            OfflineAlbum album = getAlbumByTvQid(parseVideoKey(task.getFileName()).getName(), albums);
            if (album != null) {
                albumsByTasks.add(album);
            }
        }
        return albumsByTasks;
    }

    /**
     * Finds the album with the given qpId; for a series the order has to match as well.
     */
    public static OfflineAlbum getAlbumByQpIdAndOrder(String qpId, int order, List<OfflineAlbum> albums) {
        // An empty qpId matches nothing and returns before the list is scanned.
        if (StringUtils.isEmpty(qpId)) {
            return null;
        }
        if (null != albums) {
            LogUtils.d("Downloader", "getAlbum---album size is " + albums.size());
            for (OfflineAlbum info : albums) {
                if (info != null) {
                    LogUtils.d("Downloader", "getAlbum---qpId=" + info.qpId
                            + ",albumName=" + info.name
                            + ",tvQid=" + info.tvQid
                            + ",playOrder=" + info.order

                            + ", original qpId=" + qpId
                            + ",order=" + order

                            + ", isSeries=" + info.isSeries
                            + ",channelId=" + info.chnId
                            + ",status=" + info.getStatus()
                    );

                    if (qpId.equals(info.qpId)) {
                        LogUtils.i("Downloader", "offline albumInfo="
                            + OfflineAlbumConverter.toJsonFromOfflineAlbum(info));
                        // For a series, a qpId match with the wrong order keeps scanning so a
                        // later episode can match. A non-series match returns at once, whatever
                        // the order. Example: qpId q with order 3 against series episodes 1, 2, 3
                        // returns the third.
                        if (info.isSeries()) {
                            if (order == info.order) {
                                return info; // find the curr episode or movie
                            }
                            continue;
                        }
                        return info; // find the curr episode or movie
                    }
                }
            }
        }
        return null;// can't find the episode or movie
    }
    
    /**
     * Picks the waiting album with the lowest priority value whose file exists and whose storage is not full.
     */
    public static OfflineAlbum getNextStartAlbum(List<OfflineAlbum> albums, Context context) {
        LogUtils.d("AlbumUtils", "getNextStartAlbum()");
        OfflineAlbum album = null;
        if (albums != null) {
            // Starts at MAX_VALUE with a strict less-than, so of equal priorities the earliest in
            // the list wins (5, 2, 2 picks the first 2), and an album whose priority is
            // Integer.MAX_VALUE is never chosen. Returns null for a null list or when nothing
            // qualifies.
            int priority = Integer.MAX_VALUE;
            for (OfflineAlbum item : albums) {
                LogUtils.d("AlbumUtils", "size=" + albums.size()
                        + "," + item.name + ", albumPriority=" + item.getPriority()
                        + ",status=" + item.getStatus()
                        + ",isDownlaoding=" + item.isDownloading()
                        + ",path=" + AlbumUtils.getQviFileFullPath(item));
                
                // The disk and storage checks run only for waiting albums that beat the current
                // best priority. Entries must be non-null, since the log above reads item.name.
                if (item.isWaiting() && item.getPriority() < priority && isAlbumFileExist(item) && !StorageUtils.isOutOfStorage(item.getPath(), context)) {
                    priority = item.getPriority();
                    album = item;
                }
            }
        }
        return album;
    }

    /**
     * Finds the album with the given tvQid.
     */
    public static OfflineAlbum getAlbumByTvQid(String tvQid, List<OfflineAlbum> albums) {
        // Returns the first tvQid match. Unlike getAlbumByQpIdAndOrder there is no series or order
        // check. An empty tvQid returns null.
        if (StringUtils.isEmpty(tvQid)) {
            return null;
        }
        if (null != albums) {
            LogUtils.d("Downloader",
                    "getAlbum---album size is " + albums.size());
            for (OfflineAlbum info : albums) {
                if (info != null) {
                    LogUtils.d("Downloader",
                            "getAlbum---qpId=" + info.qpId
                            + ",albumName=" + info.name
                            + ",tvQid=" + info.tvQid
                            + ",playOrder=" + info.order
                            + ", original tvQid=" + tvQid
                            + ", isSeries=" + info.isSeries
                            + ",channelId=" + info.chnId
                            + ",status=" + info.getStatus()
                    );
                    if (tvQid.equals(info.tvQid)) {
                        LogUtils.i("Downloader", "offline albumInfo="
                            + OfflineAlbumConverter.toJsonFromOfflineAlbum(info));
                        return info;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The name becomes the text before the first underscore, so "123_1" gives "123" and a key
     * without an underscore gives the whole key. A null or empty key, or a key made only of
     * underscores (which splits to an empty array and whose index error is caught and logged),
     * leaves the name unset.
     */
    public static NamedValue parseVideoKey(String videoKey) {
        LogUtils.d("Downloader", "video key is " + videoKey);
        NamedValue nv = new NamedValue();
        if (!StringUtils.isEmpty(videoKey)) {
            try {
                String tvQid = videoKey.split("_")[0];
                nv.setName(tvQid);
            } catch (Exception e) {
                LogUtils.d("Downloader", e.toString());
            }
        }
        return nv;
    }

    /**
     * True only when the album has a non-blank auth vid. QVI also requires that the album is not
     * in the adding state. Every other server returns false. album must be non-null for QSV and
     * QVI.
     */
    public static boolean needsAuthorization(DownloadServer server,OfflineAlbum album) {
        switch (server) {
        case QSV:
            if (!isBlankString(album.getAuthVrsVid())) {
                return true;
            }
            return false;
        case QVI:
            if (!isBlankString(album.getAuthVrsVid()) && !album.isAdding()) {
                return true;
            }
            return false;
        default:
            return false;
        }
    }

    public static boolean isBlankString(String str) {
        // The literal text "null" counts as blank, as do null and "". A string of spaces does not.
        return (str == null || "".equals(str) || "null".equals(str)) ? true : false;
    }

    public static void removeAlbum(OfflineAlbum album, List<OfflineAlbum> albums) {
        if (album == null || albums == null) {
            return;
        }
        // The element is found by qpId and order, as in getAlbumByQpIdAndOrder, so it need not be
        // the same object as album. Only the first match is removed.
        OfflineAlbum removedAlbum = getAlbumByQpIdAndOrder(album.qpId, album.order, albums);
        if (removedAlbum != null) {
            albums.remove(removedAlbum);
            LogUtils.d("Downloader", "delete " + removedAlbum.name + " from downloading list. size is " + albums.size());
        }
    }

    public static boolean containsAlbum(OfflineAlbum album, List<OfflineAlbum> albums) {
        if (album == null || albums == null) {
            return false;
        }
        // Uses the same qpId and order matching as removeAlbum, not object identity.
        return (getAlbumByQpIdAndOrder(album.qpId, album.order, albums) != null);

    }

    /**
     * Only downloading or waiting albums count. Example: waiting 4, downloading 7, paused 1 gives
     * 4. A null list, or no active album, gives Integer.MAX_VALUE.
     */
    public static int getMinPriority(List<OfflineAlbum> albums) {
        if (albums == null) {
            LogUtils.d("Downloader", "getMinPriority->>>albums is null!");
            return Integer.MAX_VALUE;
        }
        int min = Integer.MAX_VALUE;

        for (OfflineAlbum album : albums) {
            if ((album.isDownloading() || album.isWaiting()) && album.getPriority() < min) {
                min = album.getPriority();
            }
        }
        LogUtils.d("Downloader", "getMinPriority->>>min priority is " + min);
        return min;
    }

    public static void authAlbum(final OfflineAlbum album, 
                                 final RequestType requestType, 
                                 final OfflineAlbumDbHelper dbHelper, 
                                 String userToken,
                                 String vrsUuid, 
                                 String cookie,
                                 final AlbumTaskCallback callback,
                                 final List<OfflineAlbum> albums) {
        // Returns at once; the outcome arrives later through callback. A null album is only logged
        // and no request is sent.
        if (album == null) {
            LogUtils.d("Downloader", "authAlbum->>>album is null!");
            return;
        }
        LogUtils.d("Downloader",
                "userToken=***" + ",vrsUUID=" + vrsUuid + ",cookie=***");
        checkPlayPermission(album, requestType, dbHelper, vrsUuid, cookie, callback, albums);
    }
    

    /**
     * Returns the common status if all albums share it; otherwise downloading > error > waiting > paused > complete.
     */
    public static TaskStatus getAlbumsStatus(String qpId, List<OfflineAlbum> albums, Context context) {
        // Starts at NOT_TASK, which is what a null or empty list returns, and any downloading
        // album returns DOWNLOADING immediately. Example: [completed, paused, error] gives ERROR,
        // and [completed, waiting] gives WAITING. Albums in none of the tested states leave the
        // status unchanged.
        TaskStatus status = TaskStatus.NOT_TASK;
        if (albums != null) {
            for (OfflineAlbum album : albums) {
                if (album.isDownloading()) {
                    return TaskStatus.DOWNLOADING;
                }
                // This test runs before the waiting, paused and completed tests, so a completed
                // album whose file is not on the device counts as ERROR. A null context skips the
                // device check.
                if (album.isError() || (context != null && !album.isOnDevice(context))) {
                    status = TaskStatus.ERROR;
                    continue;
                }
                if (album.isWaiting() || album.isAdding()) {
                    if (status != TaskStatus.ERROR) {
                        status = TaskStatus.WAITING;
                    }
                    continue;
                }
                if (album.isPaused()) {
                    if (status != TaskStatus.ERROR && status != TaskStatus.WAITING) {
                        status = TaskStatus.PAUSED;
                    }
                    continue;
                }
                if (album.isCompleted()) {
                    if (status != TaskStatus.ERROR && status != TaskStatus.WAITING && status != TaskStatus.PAUSED) {
                        status = TaskStatus.COMPLETED;
                    }
                    continue;
                }
            }
        }
        return status;
    }

    /**
     * Average download progress of the given episodes.
     */
    public static int getEpisodesProgress(String qpId, List<OfflineAlbum> albums) {
        int progress = 0;
        if (albums != null && albums.size() > 0) {
            int size = albums.size();
            int com = 0;
            for (OfflineAlbum album : albums) {
                com += album.getProgress();
            }
            LogUtils.d("Downloader", "getEpisodesProgress->>>compelted progress is " + com + ",size is " + size);
            // Integer mean, truncated. Example: 100, 50, 0 gives 150 / 3 = 50, and 100, 99 gives
            // 99. A null or empty list gives 0.
            progress = com / size;
        }
        return progress;
    }
    
    /*
     * Copies path and download length of the matching task (keyed by qvi file name) into each album
     * and removes that task from the map.
     */
    public static void completeAlbum(List<OfflineAlbum> albums, HashMap<String, PlayRecord> tasks, Context context ){
        if (albums != null && tasks != null) {
            LogUtils.d("AlbumUtils", "completeAlbum,task size="+ tasks.size() + ",album size=" + albums.size());
            for (OfflineAlbum album : albums) {
                // Albums match records on the last path segment of their qvi file name. Removing
                // each matched record leaves tasks holding only unmatched records, and a second
                // album with the same name finds nothing.
                String qviName = getFileNameFromPath(album.getQviFileName());
                
                PlayRecord record = tasks.get(qviName);
                if (record != null) {
                    LogUtils.d("Downloader", "completeAlbum->>>task path is " + record.getPath());
                    album.setPath(record.getPath());
                    album.setDownloadLen(record.getDownloadLen());
                    PlayRecord t = tasks.remove(qviName);
                    LogUtils.d("AlbumUtils", "completeAlbum,result t=" + t+",size="+tasks.size());
                } 
            }
        }  
    }

    /**
     * 权限校验
     */
    private static void checkPlayPermission(final OfflineAlbum album,
                                           final RequestType requestType,
                                           final OfflineAlbumDbHelper dbHelper,
                                           final String vrsUuid,
                                           final String cookie,
                                           final AlbumTaskCallback callback,
                                           final List<OfflineAlbum> albums) {
        // Sends the album's tvQid to the play check. On success the same arguments pass to
        // requestM3u8Auth.
        TVApi.playCheck.call(new IApiCallback<ApiResultCode>() {
            @Override
            public void onSuccess(ApiResultCode result) {
                LogUtils.d("AlbumUtils", "checkContent()->onSuccess()");
                requestM3u8Auth(album, requestType, dbHelper, vrsUuid, cookie, callback,albums);
            }

            @Override
            public void onException(ApiException e) {
                LogUtils.d("AlbumUtils", "checkContent()->onException() code=" + e.getCode());
                if (album != null) {
                    // The album is looked up again in the shared list, so the database update and
                    // the callback use the list's instance. The result may be null and is still
                    // passed to onAlbumError. ADD and QUERY failures never persist ERROR, and an
                    // album already in error is not written again.
                    OfflineAlbum tmpAlbum = AlbumUtils.getAlbumByQpIdAndOrder(album.qpId, album.order, albums);
                    if (Constants.RequestType.ADD != requestType && Constants.RequestType.QUERY != requestType &&
                            tmpAlbum != null && !tmpAlbum.isError()) {
                        dbHelper.updateStatus(tmpAlbum, OfflineAlbum.Status.ERROR.getStatus());
                    }
                    if (callback != null) {
                        callback.onAlbumError(tmpAlbum, requestType, new AuthFailState(e, requestType));
                    }
                    
                }
            }
        }, album.tvQid);
    }
    
    /**
     * 获取vid
     */
    private static void requestM3u8Auth(final OfflineAlbum album,
                                        final RequestType requestType,
                                        final OfflineAlbumDbHelper dbHelper,
                                        final String vrsUuid,
                                        final String cookie,
                                        final AlbumTaskCallback callback,
                                        final List<OfflineAlbum> albums) {
        IVrsCallback<ApiResultM3u8> m3u8Callback = new IVrsCallback<ApiResultM3u8>() {

            @Override
            public void onException(ApiException e) {
                LogUtils.e("Downloader",
                        "playAuth, getM3u8FromTvidVid(), onException code=" + e.getCode());
                if (album == null) {
                    // do nothing
                } else {
                    OfflineAlbum tmpAlbum = AlbumUtils.getAlbumByQpIdAndOrder(album.qpId, album.order, albums);
                    if (requestType != Constants.RequestType.ADD && requestType != Constants.RequestType.QUERY &&
                            tmpAlbum != null && !tmpAlbum.isError()) {
                        dbHelper.updateStatus(tmpAlbum, OfflineAlbum.Status.ERROR.getStatus());
                    }
                    if (callback != null) {
                        callback.onAlbumResult(tmpAlbum, requestType, new AuthFailState(e, requestType));
                    }
                }
            }

            @Override
            public void onSuccess(ApiResultM3u8 result) {
                M3u8Info m3u8Info = result.data;
                if (m3u8Info != null && m3u8Info.vidl != null) {
                    // realDefinite must hold a decimal integer string, because Integer.valueOf
                    // parses it.
                    String vrsVid = m3u8Info.getVid(Integer.valueOf(album.realDefinite));
                    if (StringUtils.isEmpty(vrsVid)) {
                    	//如果真实想查询的码流为null，则匹配一个最佳码流
                        String matchedVd = StreamMatcher.matchStream(m3u8Info, album.getDefinite());
                        album.realDefinite = matchedVd;
                        String matchedVid = m3u8Info.getVid(Integer.valueOf(matchedVd));
                        LogUtils.d("Downloader", "default vid=" + m3u8Info.vd
                                + ",expected vid=" + album.getDefinite()
                                + ",real vid=" + matchedVd);
                        //添加、开始或查询时，用匹配到的vid重新请求
                        if(Constants.RequestType.ADD == requestType || requestType == Constants.RequestType.START || requestType == Constants.RequestType.QUERY){
                        	album.vid = matchedVid;
                        	requestM3u8Auth(album, requestType, dbHelper, vrsUuid, cookie, callback,albums);
                        	return;
                        }
                    } else if (!vrsVid.equals(m3u8Info.vid)) {
                    	//解析出的vid与返回的vid不一致时，添加、开始或查询时用解析出的vid重新请求
                        if(Constants.RequestType.ADD == requestType || requestType == Constants.RequestType.START || requestType == Constants.RequestType.QUERY){
                        	album.vid = vrsVid;
                        	requestM3u8Auth(album, requestType, dbHelper, vrsUuid, cookie, callback,albums);
                        	return;
                        }
                    }

                    handlePlayCheckSuccess(album, m3u8Info, requestType, dbHelper, callback);
                    LogUtils.d("Downloader",
                            "playAuth, , m3u8FromTvidVid(): vid=" + m3u8Info.vid
                            + ",vd=" + m3u8Info.vd + "uuid= " + vrsUuid
                            + ", cookie: ***");
                } else { // an answer without its stream list fails as an error does
                    onException(new ApiException("no m3u8 data or vid list"));
                }
            }
        };
        LogUtils.d("Downloader", "playAuth, , m3u8FromTvidVid(): album tvQid="
                + album.tvQid
                + ",album vid=" + album.vid
                + ",uuid= " + vrsUuid
                + ", cookie: ***");
        // The call is asynchronous and reads album.tvQid and album.vid when it is made, so a retry
        // after album.vid changes requests the new vid. album must be non-null here, since the log
        // above reads it.
        VrsHelper.m3u8FromTvidVid.call(m3u8Callback, album.tvQid, album.vid, vrsUuid, cookie);
    }
    
    private static void handlePlayCheckSuccess(OfflineAlbum album, M3u8Info m3u8Info, RequestType requestType,
                                               OfflineAlbumDbHelper dbHelper, AlbumTaskCallback callback) {
        // update download vrs tvid
        if (StringUtils.isEmpty(album.getAuthVrsVid()) && Constants.RequestType.ADD != requestType
                && Constants.RequestType.QUERY != requestType) {
            album.setAuthVrsTvId(m3u8Info.vid);
            album.setAuthVrsVid(m3u8Info.vid);
            dbHelper.updateAlbumInfo(album);
        }

        //更新清晰度
        LogUtils.d("AlbumUtils", "handlePlayCheckSuccess->authType=" + requestType
                + "realDefinite=" + album.realDefinite+",defDefinition="+album.getDefinite());

        // Only on ADD is a definition changed by stream matching written to the database.
        if (requestType == RequestType.ADD && album.realDefinite != null
                && !album.realDefinite.equals(album.getDefinite())) {
            dbHelper.updateDefinite(album, album.realDefinite);
        }
        LogUtils.d("Downloader", "playAuth:vrsVid=" + m3u8Info.vid);
        List<OfflineAlbum> results = new ArrayList<OfflineAlbum>();
        results.add(album);
        if (callback != null) {
            callback.onM3u8Result(results, m3u8Info, requestType);
        }
    }

    /**
     * Example: "/a/b/x.qvi" gives "x.qvi", a path without '/' comes back unchanged, and a trailing
     * '/' gives "". A null or empty path gives "".
     */
    public static String getFileNameFromPath(String path) {
        LogUtils.d("Downloader", "getQviFileName->>> path is " + path);
        if (StringUtils.isEmpty(path)) {
            return "";
        }
        
        int index = path.lastIndexOf('/');
        if (index == -1) {
            return path;
        }
        String name = path.substring(index + 1);
        LogUtils.d("AlbumUtils", "getQviFileName->>>qvi name is " + name);
        return name;
    }

    public static String getQviFileFullPath(OfflineAlbum album) {
        if (album == null) {
            return "";
        }
        String path = album.getPath();
        String name = getFileNameFromPath(album.getQviFileName());
        // Joined with no separator, so the album path must end with '/'. Example: "/sd/dl/" plus
        // "x.qvi".
        String fullPath = path + name;
        LogUtils.d("AlbumUtils", "getQviFileFullPath->>>qvi full path is " + fullPath);
        return fullPath;
    }

    public static String getLocalM3u8UrlTemplate() {
        // A loopback URL for String.format: the first %s takes the port, the second a path that
        // begins with '/', and ".m3u8" follows it.
        return "http://127.0.0.1:%s%s.m3u8";
    }

    public static boolean isAlbumFileExist(OfflineAlbum album) {
        if (album == null) {
            return false;
        }
        String path = getQviFileFullPath(album);
        LogUtils.d("AlbumUtils", "isAlbumFileExist->>>path is " + path);
        if (path == null) {
            return false;
        }

        // With nothing downloaded yet (length zero or less) the disk is not checked and true is
        // returned, so a fresh waiting album still passes getNextStartAlbum.
        if (album.getDonwloadLen() > 0) {
            File file = new File(path);
            
            return file.exists();
        } else {
            return true;
        }
    }
    
    /**
     * 判断albums中是否有正在下载的album
     */
    public static boolean hasDownloadingAlbum(List<OfflineAlbum> albums) {

    	return findDownloadingAlbum(albums) != null ;
    }
 
    /**
     * Returns the first album that is downloading, or null.
     */
    public static OfflineAlbum findDownloadingAlbum(List<OfflineAlbum> albums) {
        // Returns the first downloading album in list order, or null for a null list.
        if (albums != null) {
            for (OfflineAlbum album : albums) {
                if (album.isDownloading()) {
                    LogUtils.d("AlbumUtils", album.name + "(qpid=" + album.qpId
                            + ",tvQid=" + album.tvQid + ") is downloading!");
                    return album;
                }
            }
        }
        return null;
    }
    
    public static List<OfflineAlbum> filterAlbumsByServer(List<OfflineAlbum> albums,
                                                          DownloadServer server) {
        // Keeps the albums that need authorization on this server and skips null entries. albums
        // must be non-null.
        List<OfflineAlbum> albumList = new ArrayList<OfflineAlbum>();
        for (int i = 0; i < albums.size(); i++) {
            OfflineAlbum album = albums.get(i);
            if(album == null) {
                continue;
            }
            if (AlbumUtils.needsAuthorization(server, album)) {
                albumList.add(album);
            }
        }
        return albumList;
    }

    public static List<DownloadInfo> getDownloadInputInfos(List<OfflineAlbum> albums, int mediaType) {
        List<DownloadInfo> input = new ArrayList<DownloadInfo>();
        if (albums != null && albums.size() > 0) {
            for (OfflineAlbum album : albums) {
            	LogUtils.d("AlbumUtils", "getDownloadInputInfos->>>" + album.name + ",tvQid="+album.tvQid);
                // m3u8Info is null, so the inputs carry no URL, only the video name and file path.
                DownloadInfo item = buildDownloadInput(album, null, mediaType);
                input.add(item);
            }
        }
        return input;
    }

    public static void notifyAlbums(List<OfflineAlbum> albums, OperationListener operationListener) {
        if (albums != null) {
            for (OfflineAlbum album : albums) {
                // Notifies each album in list order. A null list does nothing.
                NotifyUtils.notifyAlbum(album, operationListener);
            }
        }
    }

    /**
     * Builds the DownloadInfo for an album from its tvQid, the media type and the m3u8 url.
     */
    private static DownloadInfo buildDownloadInput(OfflineAlbum album, M3u8Info m3u8Info,
            int mediaType) {
        DownloadInfo input = new DownloadInfo();
        if (null == album) {
            LogUtils.d("AlbumUtils", "album is null.");
            return null;
        }
        // key: tvqid + _ + mediaType
        input.setVideoName(album.tvQid + "_" + mediaType);
        if (m3u8Info != null) {
            input.setUrl(m3u8Info.getM3utx());
        }
        input.setFilePath(buildFilePath(album, mediaType));
        return input;
    }

    /**
     * Builds the local file path of an album; a stored file name or qvi file name takes precedence.
     */
    private static String buildFilePath(OfflineAlbum album, int mediaType) {
        // Default name example: path "/dl/", qpId "q", tvQid "t", definite "4", mediaType 1 gives
        // "/dl/q-t-4-1.qvi". A stored file name is used as is once the album is completed and with
        // ".temp" added before that.
        String filePath = album.getPath() + album.qpId + "-"
                + album.tvQid + "-" + album.getDefinite() + "-" + mediaType + ".qvi";
        if (!isBlankString(album.getFileName())) {
            if (album.isCompleted()) {
                filePath = album.getPath() + album.getFileName();
            } else {
                filePath = album.getPath() + album.getFileName() + ".temp";
            }
        } else if (!isBlankString(album.getQviFileName())) {
            filePath = album.getPath() + getFileNameFromPath(album.getQviFileName());
        }
        LogUtils.d("AlbumUtils", "getFileName->>> file name is " + filePath);
        return filePath;
    }
}
