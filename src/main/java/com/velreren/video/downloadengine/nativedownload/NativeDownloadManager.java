/*
 * Runs native downloads keyed by video name and relays their events to every registered
 * DownloadListener. startTask creates a NativeDownloader, stores it in downloadingTasks and starts
 * it. The controller reports back through the DownloadListener methods here; they forward events
 * only while the name is still in the map, and they remove the name on completion or error.
 * Deletions run as a batch on a new single-thread executor, which stops any active controller or
 * deletes the file and then reports the deleted and failed names once. addTask only prepares a
 * file, and getMediaInfo delegates to MediaInfoFetcher.
 */
package com.velreren.video.downloadengine.nativedownload;

import com.velreren.video.downloadengine.constants.DownLoadState;
import com.velreren.video.downloadengine.segment.DownloadController;
import com.velreren.video.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class NativeDownloadManager implements DownloadTaskHandler, DownloadListener
{
    /**
     * Created lazily by getInstance; because the constructor is private, getInstance is the only
     * way to obtain the manager.
     */
    private static DownloadTaskHandler instance = null;

    /**
     * Maps each video name to its running controller. Membership decides whether events are
     * forwarded and whether a start is ignored as a duplicate.
     */
    private final Map<String, DownloadController> downloadingTasks;

    private List<DownloadStatus> deletedTasks;

    private List<DownloadStatus> failedTasks;

    // 离线下载和周末影院各自的 QviServer 都在监听
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<DownloadListener>();

    private ExecutorService executor;

    private NativeDownloadManager()
    {
        downloadingTasks = new ConcurrentHashMap<String, DownloadController>();
    }

    @Override
    public final void setDownloadListener(DownloadListener listener)
    {
        if ( null != listener )
        {
            // There is no duplicate check, so a listener added twice receives every event twice.
            this.listeners.add(listener);
        }
    }

    public static DownloadTaskHandler getInstance()
    {
        if ( null == instance )
        {
            instance = new NativeDownloadManager();
        }
        return instance;
    }

    @Override
    public final void getMediaInfo(DownloadInfo inputInfo, MediaInfoListener outListener)
    {
        if ( null == inputInfo )
        {
            // A null input returns without ever calling outListener.
            return;
        }
        MediaInfoFetcher fetcher = new MediaInfoFetcher(inputInfo, outListener);
        LogUtils.i("DownLoadEngine", "start to fetch media info");
        fetcher.start();
    }

    @Override
    public final synchronized void startTask(DownloadInfo downloadInfo)
    {
        if ( null == downloadInfo || null == downloadInfo.getVideoName() )
        {
            return;
        }
        String name = downloadInfo.getVideoName();
        LogUtils.d("DownLoadEngine", "start to download inputInfo : " + downloadInfo.toString());
        // The check and the put run under the method lock, so a second start for the same name is
        // ignored. The controller goes into the map before start, so events it raises while
        // starting already pass the containsKey filter.
        if ( null != downloadingTasks && !downloadingTasks.containsKey(name) )
        {
            LogUtils.d("DownLoadEngine", "start to download");
            DownloadController downloader = new NativeDownloader(downloadInfo);
            downloader.setListener(this);
            downloadingTasks.put(name, downloader);
            downloader.start();
        }
    }

    @Override
    public final boolean pauseTask(DownloadInfo info)
    {
        if ( null == info || null == info.getVideoName() )
        {
            return false;
        }
        // Returns true for any named task, even one that is not downloading; in that case stopTask
        // only logs.
        stopTask(info.getVideoName());
        return true;
    }

    @Override
    public final boolean hasTask(DownloadInfo info)
    {
        return null != info && null != info.getVideoName() && downloadingTasks.containsKey(info.getVideoName());
    }

    /**
     * A name that is not in the map is only logged, so calling this twice for the same name has no
     * further effect.
     */
    private synchronized void stopTask(String name)
    {
        LogUtils.d("DownLoadEngine", "stop DownLoad video : " + name);
        if ( downloadingTasks.containsKey(name) )
        {
            downloadingTasks.get(name).stop();
            downloadingTasks.remove(name);
        }
        else
        {
            LogUtils.e("DownLoadEngine", "the video is not in downloadingList");
        }
    }

    @Override
    public final synchronized void notifyDeleted(List<DownloadInfo> tasks)
    {
        executor = Executors.newSingleThreadExecutor();
        deletedTasks = new ArrayList<DownloadStatus>();
        failedTasks = new ArrayList<DownloadStatus>();
        if ( null == executor )
        {
            return;
        }
        if ( executor.isShutdown() )
        {
            return;
        }
        // tasks must not be null, because the copy constructor throws NullPointerException on
        // null. The copy also keeps later changes to the caller's list out of the batch.
        ArrayList<DownloadInfo> listClone = new ArrayList<DownloadInfo>(tasks);
        executor.execute(new DeleteTask(listClone));
    }

    final class DeleteTask implements Runnable
    {
        private List<DownloadInfo> tasks;

        // 每批删除用自己的线程池和结果列表，下一次 notifyDeleted 不会替换它们
        private final ExecutorService executor = NativeDownloadManager.this.executor;
        private final List<DownloadStatus> deletedTasks = NativeDownloadManager.this.deletedTasks;
        private final List<DownloadStatus> failedTasks = NativeDownloadManager.this.failedTasks;

        public DeleteTask(List<DownloadInfo> tasks)
        {
            this.tasks = tasks;
        }

        @Override
        public final void run()
        {
            // An empty or null batch notifies no listener, but the executor is still shut down
            // below.
            if ( null != tasks && tasks.size() > 0 )
            {
                final int size = tasks.size();
                DownloadInfo task = null;
                boolean bool = true;
                for(int i = 0; i < size; i++)
                {
                    task = tasks.get(i);
                    // A task that is still downloading is stopped and deleted through its
                    // controller and then removed from the map, so its later events are no longer
                    // forwarded. Otherwise only the file on disk is deleted.
                    if ( null != downloadingTasks && downloadingTasks.containsKey(task.getVideoName()) )
                    {
                        LogUtils.i("DownLoadEngine", "delete file is in downloading,syn stop and delete");
                        bool = downloadingTasks.get(task.getVideoName()).stopAndDelete(task.getFilePath());
                        LogUtils.i("DownLoadEngine", "delete file in downloading is success");
                        downloadingTasks.remove(task.getVideoName());
                    }
                    else
                    {
                        bool = deleteFile(task);
                    }
                    // Each task yields one status holding just its name, which goes into the
                    // deleted or the failed list according to that task's result.
                    DownloadStatus status = new DownloadStatus();
                    status.setFileName(task.getVideoName());
                    if ( bool )
                    {
                        deletedTasks.add(status);
                    }
                    else
                    {
                        failedTasks.add(status);
                    }
                }
                // Listeners are told once per batch, after every task has run, and receive both
                // lists.
                for (DownloadListener l : listeners)
                {
                    l.onDeleteCompleted(deletedTasks, failedTasks);
                }
            }
            // Ends this batch's single worker thread once the run is over.
            executor.shutdownNow();
        }
    }

    @Override
    public final void onSateChange(DownloadStatus status)
    {
        if ( downloadingTasks.containsKey(status.getFileName()) )
        {
            LogUtils.i("DownLoadEngine", "onStateChange state : " + status.getState());
            for (DownloadListener l : listeners)
            {
                l.onSateChange(status);
            }
        }
        // Completion is forwarded first and stopTask then removes the name, so listeners see the
        // COMPLETED state before later events for this name are filtered out.
        if ( status.getState() == DownLoadState.COMPLETED )
        {
            stopTask(status.getFileName());
        }
    }

    @Override
    public final void onPercentChange(DownloadStatus status)
    {
        // Progress for a name no longer in the map, such as after a pause, is dropped.
        if ( downloadingTasks.containsKey(status.getFileName()) )
        {
            for (DownloadListener l : listeners)
            {
                l.onPercentChange(status);
            }
        }
    }

    @Override
    public final void onError(DownloadStatus state)
    {
        if (state != null && state.getFileName() != null
                && downloadingTasks.containsKey(state.getFileName()) ) {
            LogUtils.e("DownLoadEngine", "On state Error Found  Error Code : "
                    + state.getErrorCode());
            // Unlike onSateChange, this removes the task before listeners are told of the error.
            stopTask(state.getFileName());
            for (DownloadListener l : listeners) {
                l.onError(state);
            }
        }
    }

    /**
     * Deletion results reach the listeners straight from DeleteTask, so this callback does nothing
     * here.
     */
    @Override
    public final void onDeleteCompleted(List<DownloadStatus> deletedTasks,
            List<DownloadStatus> failedTasks)
    {
    }

    // Succeeds when the target file can be opened for writing (it is created if missing).
    @Override
    public final boolean addTask(DownloadInfo task)
    {
        if ( null == task )
        {
            return false;
        }
        String filePath = task.getFilePath();
        if ( null == filePath )
        {
            return false;
        }
        return createFile(filePath);
    }

    /**
     * Returns true only if opening in "rws" mode succeeds. A failed close is logged and does not
     * change the result, and a null name returns false.
     */
    private static boolean createFile(String fileName)
    {
        boolean bool = false;
        if ( null == fileName )
        {
            return false;
        }
        File file = new File(fileName);
        RandomAccessFile out = null;
        try
        {
            out = new RandomAccessFile(file, "rws");
            bool = true;
        }
        catch (IOException e1)
        {
            e1.printStackTrace();
            bool = false;
        }
        finally
        {
            if ( null != out )
            {
                try
                {
                    out.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return bool;
    }

    private static boolean deleteFile(DownloadInfo info)
    {
        boolean bool = false;
        // A null info, path or name counts as a failed deletion.
        if ( null == info || null == info.getFilePath() || null == info.getVideoName() )
        {
            return bool;
        }
        String name = info.getVideoName();

        LogUtils.d("DownLoadEngine", "Start to delete DownLoading file video = " + name);
        String path = info.getFilePath();
        if ( null != path )
        {
            File file = new File(path);
            // A missing path, or one that is not a regular file such as a directory, is reported
            // as deleted without touching anything. Only a real file's delete result can fail the
            // task.
            if ( file.isFile() && file.exists() )
            {
                LogUtils.e("DownLoadEngine", "excute delete....");
                bool = file.delete();
                LogUtils.e("DownLoadEngine", "delete return :" + bool + "filepath : " + path);
            }
            else
            {
                bool = true;
            }
        }
        else
        {
            bool = true;
        }
        return bool;
    }
}
