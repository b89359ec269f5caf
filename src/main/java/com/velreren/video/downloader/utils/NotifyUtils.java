/*
 * Turns the outcome of each download-task operation into a DownloadResponse for an
 * OperationListener, and album size results into a FetchAlbumSizeResponse for a
 * FetchAlbumSizeCallback. The add, start, pause, delete and wait helpers all use the same rule:
 * TaskError.NONE selects the operation's success status, and any other error selects ERROR. They
 * then build and send the response through notifyObservers. The methods keep no state. A null
 * listener or callback means the response is built and logged but not delivered. Response lists
 * are copied before sending, except in the path-change and size-result calls.
 */
package com.velreren.video.downloader.utils;

import com.velreren.video.downloadengine.nativedownload.DownloadStatus;
import com.velreren.video.downloader.DownloadResponse;
import com.velreren.video.downloader.callback.FetchAlbumSizeCallback;
import com.velreren.video.downloader.callback.OperationListener;
import com.velreren.video.downloader.model.FetchAlbumSizeResponse;
import com.velreren.video.downloader.model.OfflineAlbum;
import com.velreren.video.downloader.task.TaskInfo.TaskError;
import com.velreren.video.downloader.task.TaskInfo.TaskOperation;
import com.velreren.video.downloader.task.TaskInfo.TaskStatus;
import com.velreren.video.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NotifyUtils {

    /**
     * With error NONE the status is ADDING, otherwise ERROR; the album and list go to
     * notifyObservers unchanged.
     */
    public static void notifyAdd(OfflineAlbum album, List<OfflineAlbum> list, TaskError error, OperationListener listener) {
        TaskStatus status = TaskStatus.ERROR;
        if (error == TaskError.NONE) {
            status = TaskStatus.ADDING;
        }
        notifyObservers(status, TaskOperation.ADD, error, album, list, listener);
    }

    public static void notifyStart(OfflineAlbum album, List<OfflineAlbum> list, TaskError error, OperationListener listener) {
        TaskStatus status = TaskStatus.ERROR;
        if (error == TaskError.NONE) {
            status = TaskStatus.DOWNLOADING;
        }
        notifyObservers(status, TaskOperation.START, error, album, list, listener);
    }

    public static void notifyPause(OfflineAlbum album, List<OfflineAlbum> list, TaskError error, OperationListener listener) {
        TaskStatus status = TaskStatus.ERROR;
        if (error == TaskError.NONE) {
            status = TaskStatus.PAUSED;
        }
        notifyObservers(status, TaskOperation.PAUSE, error, album, list, listener);
    }

    /**
     * A successful delete reports NOT_TASK, which notifyObservers also marks as DELETE_TASK_DONE
     * in the tasks status. The clear flag only switches the operation from DELETE to CLEAR and
     * does not affect the status.
     */
    public static void notifyDelete(OfflineAlbum album, List<OfflineAlbum> list, TaskError error, boolean clear, OperationListener listener) {
        TaskStatus status = TaskStatus.ERROR;
        TaskOperation operation = TaskOperation.DELETE;
        if (error == TaskError.NONE) {
            status = TaskStatus.NOT_TASK;
        }
        if (clear) {
            operation = TaskOperation.CLEAR;
        }
        notifyObservers(status, operation, error, album, list, listener);
    }

    /**
     * The operation is reported as START, so a listener tells waiting apart from starting only by
     * status (WAITING versus DOWNLOADING).
     */
    public static void notifyWait(OfflineAlbum album, List<OfflineAlbum> list, TaskError error, OperationListener listener) {
        TaskStatus status = TaskStatus.ERROR;
        if (error == TaskError.NONE) {
            status = TaskStatus.WAITING;
        }
        NotifyUtils.notifyObservers(status, TaskOperation.START, error, album, list, listener);
    }

    public static void notifyGetTaskDone(int pageNo, int pageSize, List<OfflineAlbum> list, OperationListener listener) {
        // The list is copied so later changes to the caller's list do not reach the response. A
        // null list stays null here, unlike in notifyObservers.
        List<OfflineAlbum> newList = null;
        if (list != null) {
            newList = new ArrayList<OfflineAlbum>(list);
        }
        DownloadResponse response = new DownloadResponse(TaskStatus.GET_TASK_DONE, TaskOperation.GET_TASK, TaskError.NONE, null, newList);
        response.setPageNo(pageNo);
        response.setPageSize(pageSize);
        // The tasks status is set to the same GET_TASK_DONE as the main status.
        response.setTasksStatus(TaskStatus.GET_TASK_DONE);
        LogUtils.d("Downloader", "notify geting task done!");
        if (listener != null) {
            listener.onOperationDone(response);
        }
    }
    
    public static void notifyGetEpisodeTaskDone(String qpId, int pageNo, int pageSize, HashMap<String, List<OfflineAlbum>> map, OperationListener listener) {
        List<OfflineAlbum> newList = null;
        List<OfflineAlbum> list;
        // A null map yields an empty list. A map without the qpId key yields a null list in the
        // response.
        if (map == null) {
            list = new ArrayList<OfflineAlbum>();
        } else {
            list = map.get(qpId);
        }
        if (list != null) {
            newList = new ArrayList<OfflineAlbum>(list);
        }
        DownloadResponse response = new DownloadResponse(TaskStatus.GET_EPISODE_DONE, TaskOperation.GET_TASK, TaskError.NONE, null, newList);
        response.setPageNo(pageNo);
        response.setPageSize(pageSize);
        if (listener != null) {
            listener.onOperationDone(response);
        }
    }

    public static void notifyObservers(TaskStatus status, TaskOperation operation, TaskError error, OfflineAlbum album,
            List<OfflineAlbum> list, OperationListener listener) {
        // A null list becomes an empty one, so responses sent through this path always carry a
        // list.
        if (list == null) {
            list = new ArrayList<OfflineAlbum>();
        }
        DownloadResponse response = new DownloadResponse(status, operation, error, album, list);
        // Only NOT_TASK, the delete-success status, gets a separate tasks status.
        if (status == TaskStatus.NOT_TASK) {
            response.setTasksStatus(TaskStatus.DELETE_TASK_DONE);
        }
        // A null album is logged with an empty name.
        String name = "";
        if (album != null) {
            name = album.name;
        }
        LogUtils.d("Downloader",
                name + "(status=" + status + ",operation=" + operation + ",error=" + error + ")notify time "
                        + System.currentTimeMillis());
        if (listener != null) {
            listener.onOperationDone(response);
        }
    }

    /**
     * The downloaded size reported by the native status is taken as the album's total length.
     */
    public static void notifyGetAlbumSize(DownloadStatus status, FetchAlbumSizeCallback callback,
            List<OfflineAlbum> list) {
        if (callback != null) {
            // The status file name is parsed as a video key, and that key's name is the tv qid
            // used to look up the album in list.
            String tvQid = AlbumUtils.parseVideoKey(status.getFileName()).getName();
            OfflineAlbum album = AlbumUtils.getAlbumByTvQid(tvQid, list);
            // If no album in list matches the qid, no response is sent and list is left unchanged.
            if (album != null) {
                album.setTotalLen(status.getDownloadedSize());
                // The album is passed to AlbumUtils.removeAlbum for list before the callback
                // fires.
                AlbumUtils.removeAlbum(album, list);
                FetchAlbumSizeResponse response = new FetchAlbumSizeResponse();
                response.setAlbum(album);
                callback.OnGetSizeDone(response);
            }
        } else {
            LogUtils.d("Downloader", "notifyGetAlbumSizeException->>> FetchAlbumSizeCallback is null!");
        }
    }

    /**
     * Only the album and the error are set; no size is filled in and no list is changed.
     */
    public static void notifyGetAlbumSizeException(OfflineAlbum album, TaskError error, FetchAlbumSizeCallback callback) {
        if (callback != null) {
            FetchAlbumSizeResponse response = new FetchAlbumSizeResponse();
            response.setAlbum(album);
            response.setError(error);
            callback.OnGetSizeDone(response);
        } else {
            LogUtils.d("Downloader", "notifyGetAlbumSizeException->>> FetchAlbumSizeCallback is null!");
        }
    }

    public static void notifyAlbumUpdate(List<OfflineAlbum> list, OperationListener listener) {
        // list is copied directly, so the caller must pass a non-null list. Page number 1 and page
        // size 60 are fixed for every update notice.
        DownloadResponse response = new DownloadResponse(TaskStatus.UPDATE_TASKS_DONE, TaskOperation.SCAN_OFFLINE_FILE, TaskError.NONE, null,
                new ArrayList<OfflineAlbum>(list));
        response.setPageNo(1);
        response.setPageSize(60);
        LogUtils.d("Downloader", "notify update task done!");
        if (listener != null) {
            listener.onOperationDone(response);
        }
    }

    public static void notifyChangeAlbumPath(OperationListener listener) {
        // The response carries no album and a null list; only the status and operation describe
        // the change.
        DownloadResponse response = new DownloadResponse(TaskStatus.UPDATE_TASKS, TaskOperation.CHANGE_PATH, TaskError.NONE, null, null);
        LogUtils.d("Downloader", "notify change task path done!");
        if (listener != null) {
            listener.onOperationDone(response);
        }
    }
    
    /**
     * The first state check that holds decides the notice, checked in this order. An album in none
     * of these states, or a null album, produces nothing.
     */
    public static void notifyAlbum(OfflineAlbum album, OperationListener listener) {
        if (album != null) {
            LogUtils.d("Downloader", "notifyAlbum(),status" + album.getStatus().getStatus());
            if (album.isAdding()) {
                notifyAdd(album, null, TaskError.NONE, listener);
            } else if (album.isWaiting()) {
                notifyWait(album, null, TaskError.NONE, listener);
            } else if (album.isDownloading()) {
                notifyStart(album, null, TaskError.NONE, listener);
            } else if (album.isPaused()) {
                notifyPause(album, null, TaskError.NONE, listener);
            } else if (album.isCompleted()) {
                // Completed albums are reported under the UPDATE_PROGRESS operation.
                notifyObservers(TaskStatus.COMPLETED, TaskOperation.UPDATE_PROGRESS, TaskError.NONE, album, null, listener);
            } else if (album.isError()) {
                // An album in the error state is reported with TaskError.NONE; the error is in the
                // status alone.
                notifyObservers(TaskStatus.ERROR, TaskOperation.NONE, TaskError.NONE, album, null, listener);
            }
        }
    }
    
    public static void notifyUninitialized(OperationListener listener) {
        if (listener != null) {
            // The error UNINITIALIZED is sent with no album and an empty list.
            notifyObservers(TaskStatus.ERROR, TaskOperation.NONE, TaskError.UNINITIALIZED, null, null, listener);
        }
    }
}
