/*
 * Drives one download task. start() asks a HeaderBuilder for the playlist header, which is read
 * from the local file when a non-empty one exists and from the URL otherwise.
 * onHeaderBuildCompleted then launches a WriterTask on a shared thread pool and a
 * SegmentDownloader. Segment buffers arrive through onBuffer into a one-slot queue, and the writer
 * thread drains them through WriteThrottle into QviWriter. Progress, state and errors reach the
 * DownloadListener through one shared DownloadStatus, and the stopped flag set by stop() is
 * checked both by the header callback and by the write loop.
 */
package com.velreren.video.downloadengine.nativedownload;

import com.velreren.video.api.StringUtils;
import com.velreren.video.downloadengine.constants.DownLoadState;
import com.velreren.video.downloadengine.constants.ErrorCodes;
import com.velreren.video.downloadengine.storage.QviReader;
import com.velreren.video.downloadengine.header.HeaderBuildCallback;
import com.velreren.video.downloadengine.model.HeaderBuildResult;
import com.velreren.video.downloadengine.header.HeaderBuilder;
import com.velreren.video.downloadengine.header.UrlDataSource;
import com.velreren.video.downloadengine.segment.DownloadController;
import com.velreren.video.downloadengine.segment.DownloadErrorListener;
import com.velreren.video.downloadengine.segment.SegmentData;
import com.velreren.video.downloadengine.segment.SegmentDownloader;
import com.velreren.video.downloadengine.storage.InfoProvider;
import com.velreren.video.downloadengine.storage.QviWriter;
import com.velreren.video.downloadengine.throttle.WriteThrottle;
import com.velreren.video.utils.LogUtils;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class NativeDownloader implements DownloadController, DownloadErrorListener,
        HeaderBuildCallback
{
    private final String TAG = "DownLoadEngine/Native";

    /**
     * Held by stop() and onHeaderBuildCompleted so a stop cannot fall between the stopped check
     * and the creation of the segment downloader.
     */
    private final Object lock = new Object();

    // 头信息解析后的数据模型
    private HeaderBuildResult playList;

    // 磁盘文件写入类
    private final QviWriter streamWriter;

    // 速度控制类
    private WriteThrottle throttle;

    // 头信息读取器，用来解析头信息
    private final InfoProvider headerReader;

    /**
     * Stays null until a header build completes without a stop, so stop() must check it.
     */
    private SegmentDownloader downloadTask;

    // 状态实体
    private final DownloadStatus status;

    // 下载状态侦听器
    private DownloadListener listener;

    private URL url;

    /**
     * Volatile because it is set by the caller of stop() and read by the writer thread's loop.
     */
    private volatile boolean stopped = false;

    /**
     * True while runWriteLoop is iterating; stopAndDelete polls it to wait for the writer thread
     * to leave the loop.
     */
    private volatile boolean writing = false;

    // 队列上限设为1，保证队列里最多保存俩份数据包（一份正在写，一份等待写）
    private final LinkedBlockingQueue<SegmentData> taskQueue = new LinkedBlockingQueue<SegmentData>(
            1);

    /**
     * These four counters are filled from the playlist by WriterTask and then advanced by
     * runWriteLoop on the writer thread only.
     */
    private int finishedSegments = 0;

    private int totalSegments = 0;

    private long downloadedSize;

    private long totalSize;

    /**
     * Static, so writer threads of all downloader instances share one cached pool.
     */
    private static final ExecutorService writerExecutor = Executors.newCachedThreadPool();

    private final String filePath;

    /**
     * When true the header already exists on disk, so WriterTask skips writing it.
     */
    private final boolean hasLocalHeader;

    /**
     * A malformed URL is only logged, which leaves url null for UrlDataSource.
     */
    public NativeDownloader(DownloadInfo info)
    {
        filePath = info.getFilePath();
        status = new DownloadStatus();
        status.setFileName(info.getVideoName());
        if (info.getUrl() != null)
        {
            try
            {
                url = new URL(info.getUrl());
            } catch (MalformedURLException e)
            {
                e.printStackTrace();
            }
        }

        // 本地已有非空文件时从本地读取头信息
        File localFile;
        // Only an existing, non-empty regular file counts as a resumable download; an empty or
        // missing file makes the header come from the network.
        if (filePath != null && (localFile = new File(filePath)).isFile() && localFile.exists()
                && localFile.length() != 0L)
        {
            LogUtils.i(TAG, "creat Native header");
            hasLocalHeader = true;
            headerReader = new QviReader(filePath);
        } else
        {
            LogUtils.i(TAG, "creat remote header");
            hasLocalHeader = false;
            headerReader = new UrlDataSource(url);
        }

        // 初始化磁盘写入类
        streamWriter = new QviWriter(info);
        // 初始化速度控制类
        throttle = new WriteThrottle();
    }

    @Override
    public void setListener(DownloadListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void start()
    {
        // The builder reports back through onHeaderBuildCompleted or onHeaderBuildFailed on this
        // object.
        HeaderBuilder builder = new HeaderBuilder(headerReader);
        builder.setCallback(this);
        builder.build();
    }

    @Override
    public void stop()
    {
        synchronized (lock)
        {
            stopped = true;
            if (downloadTask != null)
            {
                downloadTask.stop();
            }
            // Clearing the one-slot queue frees a producer that is blocked in put() inside
            // enqueueTask.
            taskQueue.clear();
        }
    }

    /**
     * Blocks the producing thread until the writer has taken the previous buffer, so at most one
     * buffer waits while another is written; returns false only when that wait is interrupted.
     */
    private boolean enqueueTask(SegmentData task)
    {
        boolean ret = true;
        try
        {
            if (taskQueue != null)
            {
                taskQueue.put(task);
            }
        } catch (InterruptedException e)
        {
            ret = false;
            e.printStackTrace();
        }
        return ret;
    }

    final class WriterTask implements Runnable
    {
        private final HeaderBuildResult playList;

        public WriterTask(HeaderBuildResult plList)
        {
            this.playList = plList;
            return;
        }

        @Override
        public void run()
        {
            // A fresh download writes the header first. Any failure except lack of storage deletes
            // the partial file before reporting, so the next run does not treat a broken file as a
            // local header.
            if (!hasLocalHeader)
            {
                final long beginTime = System.currentTimeMillis();
                LogUtils.i(TAG, "write header playListinfo :" + playList.toString());
                ErrorCodes result = streamWriter.writeHeader(playList);
                final long writeTimeCost = System.currentTimeMillis() - beginTime;
                LogUtils.i(TAG, "write header time cost :" + writeTimeCost);
                if (result != ErrorCodes.SUCCESS)
                {
                    // 不是只写空间不够这种写失败的情况，除此以外均删除文件
                    if (result != ErrorCodes.ERROR_STORAGELACK)
                    {
                        if (filePath != null)
                        {
                            File file = new File(filePath);
                            if (file.exists() && file.isFile())
                            {
                                file.delete();
                            }
                        }
                    }
                    reportError(result);
                    return;
                }
            }

            // Rebuilds progress from the playlist, so a resumed download starts from what is
            // already stored. For example, 3 of 10 segments with status 1 and sizes 1, 2 and 3 MB
            // give finishedSegments 3 and downloadedSize 6 MB.
            int segmentFinished = 0;
            long downloadSize = 0;
            if (NativeDownloader.this.playList != null)
            {
                final int count = NativeDownloader.this.playList.getSegmentCount();
                for (int i = 0; i < count; i++)
                {
                    final int status = NativeDownloader.this.playList.getSegments().get(i).getDownloadStatus();
                    if (status == 1)
                    {
                        segmentFinished++;
                        downloadSize += NativeDownloader.this.playList.getSegments().get(i).getDataSize();
                    }
                }
                NativeDownloader.this.downloadedSize = downloadSize;
                NativeDownloader.this.finishedSegments = segmentFinished;
                NativeDownloader.this.totalSegments = NativeDownloader.this.playList.getSegmentCount();
                NativeDownloader.this.totalSize = NativeDownloader.this.playList.getTotalSize();
            }
            LogUtils.i("DownLoadEngine/Native", "DownLoadedSize : " + downloadedSize
                    + " SegmentFinished : " + finishedSegments);

            notifyProgress();

            DownLoadState curState = DownLoadState.STARTED;
            status.setState(curState);
            if (curState == DownLoadState.COMPLETED)
            {
                new StringBuilder("http://127.0.0.1:%s").append(filePath).append(".m3u8")
                        .toString();
            }
            if (listener != null)
            {
                listener.onSateChange(status);
            }
            if (listener != null)
            {
                listener.onPercentChange(status);
            }

            // Blocks this pool thread until the download finishes, is stopped or fails; COMPLETED
            // is the only case that sends a further state change.
            final WriteResult ret = runWriteLoop();

            if (ret == WriteResult.COMPLETED)
            {
                curState = DownLoadState.COMPLETED;
                status.setState(curState);

                new StringBuilder("http://127.0.0.1:%s").append(filePath).append(".m3u8")
                        .toString();

                if (listener != null)
                {
                    listener.onSateChange(status);
                }
            }

            LogUtils.i(TAG, "writer thread of downLoad is stopped");
        }
    }

    enum WriteResult
    {
        COMPLETED, UNCOMPLETED
    }

    /**
     * Polls with a 100 ms timeout, so the stopped flag is rechecked at least that often even when
     * no data arrives.
     */
    private WriteResult runWriteLoop()
    {
        WriteResult result = WriteResult.UNCOMPLETED;
        ErrorCodes errCode;
        SegmentData buffer = null;

        while (!stopped && finishedSegments < totalSegments)
        {
            try
            {
                writing = true;
                buffer = taskQueue.poll(100, TimeUnit.MILLISECONDS);
                if (buffer == null)
                {
                    continue;
                }

                final int segIndex = buffer.getSegmentIndex();

                // Sleeps for the throttle delay before each write; an interrupted sleep is turned
                // into an InterruptedException and handled by the catch below.
                if (!applyThrottle())
                {
                    throw new InterruptedException();
                }

                StringUtils.checkSegmentData(buffer.getData(), buffer.getLength());

                errCode = streamWriter.writeSegmentData(playList, buffer);

                // A sync failure is retried once after 100 ms; any other code, or a second
                // failure, ends the loop with an error report.
                if (errCode == ErrorCodes.ERROR_FILESYNFAILED)
                {
                    sleepBriefly();
                    errCode = streamWriter.writeSegmentData(playList, buffer);
                }

                if (errCode != ErrorCodes.SUCCESS)
                {
                    reportError(errCode);
                    return WriteResult.UNCOMPLETED;
                }

                // A segment may arrive in several buffers, and only the last one marks the segment
                // finished and counts it toward progress.
                if (!buffer.isLast())
                {
                    continue;
                }

                errCode = streamWriter.updateSegmentStatus(segIndex);
                if (errCode == ErrorCodes.ERROR_FILESYNFAILED)
                {
                    sleepBriefly();
                    errCode = streamWriter.updateSegmentStatus(segIndex);
                }

                if (errCode != ErrorCodes.SUCCESS)
                {
                    reportError(errCode);
                    return WriteResult.UNCOMPLETED;
                }

                finishedSegments++;
                if (playList != null)
                {
                    // Adds the segment's full data size from the playlist, not the buffer length.
                    downloadedSize += playList.getSegments().get(segIndex).getDataSize();
                }
                notifyProgress();

                if (listener != null)
                {
                    listener.onPercentChange(status);
                }
            } catch (InterruptedException e)
            {
                LogUtils.e(TAG, "writeStream is interrupted file : " + filePath);
                e.printStackTrace();
                result = WriteResult.UNCOMPLETED;
            }
        }

        writing = false;

        // Equal counts mean COMPLETED even when the loop was never entered, for example a playlist
        // with 0 segments gives 0 == 0.
        if (finishedSegments == totalSegments)
        {
            result = WriteResult.COMPLETED;
        }

        return result;
    }

    /**
     * Waits 100 ms and swallows an interruption; used for write retries and by stopAndDelete's
     * wait.
     */
    private static void sleepBriefly()
    {
        try
        {
            Thread.sleep(100);
        } catch (InterruptedException e1)
        {
            e1.printStackTrace();
        }

        return;
    }

    private boolean applyThrottle()
    {
        int sleepTime = throttle.getSleepTime();
        if (sleepTime != 0)
        {
            final String curThreadName = Thread.currentThread().getName();
            LogUtils.i(TAG, "write stream sleep time : " + sleepTime
                    + " ms  current thread name is : " + curThreadName);
            try
            {
                Thread.sleep(sleepTime);
            } catch (InterruptedException e)
            {
                e.printStackTrace();
                return false;
            }
        }

        return true;
    }

    /**
     * The return value tells the caller whether the buffer was queued, which is false only if the
     * wait for the slot was interrupted.
     */
    @Override
    public boolean onBuffer(SegmentData seg)
    {
        return enqueueTask(seg);
    }

    private void notifyProgress()
    {
        if (status == null)
        {
            return;
        }

        // 调用方把 getDownloadedSize() 当作总大小、getTotalSize() 当作已下载大小
        status.setDownloadedSize(totalSize);
        status.setTotalSize(downloadedSize);
    }

    /**
     * Does nothing when no listener is set, so errors raised before setListener are lost.
     */
    private void reportError(ErrorCodes errorCode)
    {
        if (status == null || listener == null)
        {
            return;
        }

        status.setErrorCode(errorCode);
        listener.onError(status);
    }

    @Override
    public void onError(ErrorCodes errorCode)
    {
        reportError(errorCode);
    }

    /**
     * After stop() it polls writing at most 5 times, about 500 ms in all, and deletes the file
     * even if the writer is still running.
     */
    @Override
    public boolean stopAndDelete(String path)
    {
        boolean result = true;

        // 停止写入，并等待写线程退出
        stop();
        int numOfRetry = 5;
        while (writing)
        {
            sleepBriefly();
            if ((--numOfRetry) <= 0)
            {
                break;
            }
        }

        LogUtils.i(TAG, "syn stop and delete success");

        final File file = new File(path);
        if (file.exists() && file.isFile())
        {
            result = file.delete();
        }

        return result;
    }

    /**
     * The writer task is submitted before the downloader starts, so the queue's consumer exists
     * before any buffers are produced.
     */
    @Override
    public void onHeaderBuildCompleted(HeaderBuildResult playList)
    {

        synchronized (lock)
        {
            LogUtils.i(TAG, "downLoad is prepared , current playlist info "
                    + playList.toString());

            this.playList = playList;

            // 清空数据池
            taskQueue.clear();

            if (!stopped)
            {
                writerExecutor.execute(new WriterTask(this.playList));

                downloadTask = new SegmentDownloader(this.playList);
                downloadTask.setErrorListener(this);
                downloadTask.start();
            }
        }
    }

    /**
     * Header failures go straight to the listener, and no writer or downloader is started.
     */
    @Override
    public void onHeaderBuildFailed(ErrorCodes errorCode)
    {
        reportError(errorCode);
    }
}
