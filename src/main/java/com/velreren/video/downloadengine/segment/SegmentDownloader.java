/*
 * Downloads the segments listed by a HeaderBuildResult one after another on a single-thread
 * executor. start creates a 131072-byte BufferPool and queues StartTask. StartTask sets a cursor
 * to the first segment whose status is 0 and calls onSegmentCompleted to begin. Each
 * onSegmentCompleted call submits the segment at the cursor and moves the cursor to the next
 * pending one, so each finished segment queues the next. Failures are counted per segment and
 * retried before errorListener.onError is called. Chunk buffers come from the pool, and chunks go
 * to errorListener.onBuffer.
 */
package com.velreren.video.downloadengine.segment;

import android.annotation.SuppressLint;

import com.velreren.video.api.StringUtils;
import com.velreren.video.downloadengine.model.HeaderBuildResult;
import com.velreren.video.downloadengine.constants.ErrorCodes;
import com.velreren.video.downloadengine.buffer.BufferPool;
import com.velreren.video.utils.LogUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SegmentDownloader implements SegmentCallback {

    /**
     * With one thread, StartTask and every segment task run one at a time in submission order. A
     * task's callbacks run on that same thread, so the next segment queues behind the current one.
     */
    private final ExecutorService                executor;
    /**
     * Guards start, stop and onSegmentCompleted against each other.
     */
    private final Object                         lock         = new Object();
    /**
     * Keyed by the name of the calling thread. The value packs a segment index in its high 16 bits
     * and that segment's failure count in its low 16 bits.
     */
    private final Map<String, Integer>           retryCounts;
    /**
     * Only key 0 is used. It holds the next segment to submit; -1 means none is left, and -2 means
     * the last one has finished.
     */
    private final Map<Integer, Integer>          segmentIndex = new ConcurrentHashMap<Integer, Integer>(1);
    private HeaderBuildResult                    dataSource;
    /**
     * Only key 0 is used, holding the most recently submitted task.
     */
    private Map<Integer, SegmentDownloadTask>    tasks        = new ConcurrentHashMap<Integer, SegmentDownloadTask>(1);
    private BufferPool                           buffer;
    private DownloadErrorListener                errorListener;

    @SuppressLint("UseSparseArrays")
    public SegmentDownloader(HeaderBuildResult dataSource) {
        this.executor = Executors.newFixedThreadPool(1);
        this.retryCounts = new HashMap<String, Integer>(1);

        int serialNumber = 0;
        // This loop runs once and starts the cursor at segment 0.
        for (; serialNumber <= 0; serialNumber++) {
            this.segmentIndex.put(0, 0);
        }
        this.dataSource = dataSource;
    }

    /**
     * A null argument is ignored and the previous listener is kept.
     */
    public final void setErrorListener(DownloadErrorListener errorListener) {
        if (null != errorListener) {
            this.errorListener = errorListener;
        }
    }

    /**
     * Does nothing once stop has shut the executor down. Each accepted call replaces the buffer
     * pool.
     */
    public final void start() {
        synchronized (this.lock) {
            if (!this.executor.isShutdown()) {
                this.buffer = new BufferPool(131072);
                this.executor.execute(new StartTask());
            }
        }
    }

    /**
     * shutdownNow interrupts the running task and drops queued ones. After this, start and
     * submitSegment do nothing.
     */
    public final void stop() {
        synchronized (this.lock) {
            if (null != this.executor) {
                this.executor.shutdownNow();
            }
        }
        LogUtils.i("DownLoadEngine", "DownLoad TS Threads are stopped ");
    }

    final class StartTask implements Runnable {
        private SegmentDownloader owner;

        StartTask() {
            this.owner = SegmentDownloader.this;
        }

        @Override
        public final void run() {
            for (int serialNumber = 0; serialNumber <= 0; serialNumber++) {
                // Moves the cursor from its start value to the first segment with status 0. If no
                // segment is pending, the cursor becomes -1 and nothing is submitted.
                int segment = this.owner.findNextSegment(this.owner.segmentIndex.get(0));
                LogUtils.d("DownLoadEngine", "start download , start segment : " + segment);
                this.owner.segmentIndex.put(0, segment);
                if (-1 != segment) {
                    // The first submission goes through onSegmentCompleted, which submits the
                    // segment now at the cursor.
                    this.owner.onSegmentCompleted(segment);
                }
            }
        }
    }

    /**
     * Does a linear scan from current for the first segment whose download status is 0. With
     * statuses [1,1,0,0] and current 0, it returns 2. It returns -1 when current is -1 or no such
     * segment follows.
     */
    private int findNextSegment(int current) {
        int segmentIndex = -1;

        if (current == -1) {
            return segmentIndex;
        }

        for (int i = current; i < this.dataSource.getSegmentCount(); i++) {
            if (this.dataSource.getSegments().get(i).getDownloadStatus() == 0) {
                segmentIndex = i;
                break;
            }
        }

        return segmentIndex;
    }

    /**
     * Returns null when there is no data source or the URL is malformed. A null URL makes the task
     * fail and go through onSegmentFailed.
     */
    private URL segmentUrl(int segment) {
        URL result = null;
        String segmentUrl = null;

        if (this.dataSource != null) {
            segmentUrl = this.dataSource.getSegments().get(segment).getUrl();
        }

        try {
            result = new URL(segmentUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public final void onSegmentCompleted(int segment) {
        synchronized (this.lock) {
            if (!(null == this.executor)) {
                int currentSegment;
                LogUtils.i("DownLoadEngine", "segment : " + segment + " has been completed");
                // A cursor of -1 means the segment that just finished was the last one. The cursor
                // is marked -2 and nothing more is submitted.
                if ((currentSegment = this.segmentIndex.get(0)) == -1) {
                    this.segmentIndex.put(0, -2);
                } else {
                    // The cursor advances before submission, so the submitted segment is the one
                    // the cursor held before this call. For example, with cursor 4 and segment 5
                    // pending, 4 is submitted and the cursor becomes 5.
                    int nextSegment = findNextSegment(currentSegment + 1);
                    this.segmentIndex.put(0, nextSegment);
                    submitSegment(currentSegment, segmentUrl(currentSegment));
                }
            }
        }
    }

    /**
     * Skipped without notice once the executor has been shut down.
     */
    private void submitSegment(int segment, URL url) {
        if (!this.executor.isShutdown()) {
            SegmentDownloadTask segmentDownloadTask = new SegmentDownloadTask(segment, url, 131072, this);
            this.tasks.put(0, segmentDownloadTask);
            this.executor.execute(segmentDownloadTask);
        }
    }

    @Override
    public final void onSegmentFailed(int segmentIndex, String url) {
        String threadName;
        int newSegment;
        int errorCount;
        URL originalUrl = segmentUrl(segmentIndex);

        LogUtils.e("DownLoadEngine", "download segment " + segmentIndex + " failed and retry failed url : " + url);

        Integer retryCount = null;
        newSegment = 0;

        // per thread: segment index in the high 16 bits, error count in the low 16 bits
        threadName = Thread.currentThread().getName();
        // Trace for segment 7 on a thread with no entry: the first failure stores 0 with count 0,
        // and the second sees stored segment 0, not 7, so it restarts at count 0 for 7. Later
        // failures give counts 1 to 5, so the seventh failure reports the error. For segment 0 the
        // stored 0 already matches, so the sixth failure reports.
        if ((retryCount = this.retryCounts.get(threadName)) == null) {
            this.retryCounts.put(threadName, Integer.valueOf(0));
            errorCount = 0;
            newSegment = 0;
        } else {
            errorCount = retryCount & 0xFFFF;
            newSegment = retryCount >> 16;
            if (newSegment != segmentIndex) {
                errorCount = 0;
                newSegment = segmentIndex;
            } else {
                errorCount++;
            }
        }

        // Repacks the value, for example segment 7 with count 2 as 7 << 16 | 2 = 458754.
        this.retryCounts.put(threadName, Integer.valueOf(newSegment << 16 | errorCount & 0xFFFF));

        if (errorCount < 5) {
            if (null != originalUrl) {
                // The retry URL is built from the URL that failed and the segment's own URL. When
                // the segment URL cannot be built, nothing is retried or reported.
                URL newUrl = StringUtils.buildRetryUrl(url, originalUrl.toString());
                submitSegment(segmentIndex, newUrl);
                LogUtils.e("DownLoadEngine", "onDownLoadSegFailed ErrorCount : " + errorCount + "  Current Segment: " + segmentIndex
                        + " retry url : " + newUrl);
                return;
            }
        } else {
            threadName = Thread.currentThread().getName();
            // Resetting the entry lets later failures on this thread start counting from zero.
            this.retryCounts.put(threadName, Integer.valueOf(0));
            // Reports a remote server error if the network is up, and a network error otherwise.
            ErrorCodes errorCode = StringUtils.isNetworkAvailable() ? ErrorCodes.ERROR_REMOTE_SERVER : ErrorCodes.ERROR_NETWORK;

            LogUtils.e("DownLoadEngine", "onDownLoadSegFailed Notify Client,Current Segment: " + segmentIndex + " ErrorCode: " + errorCode);

            if (null != this.errorListener) {
                this.errorListener.onError(errorCode);
                return;
            }
        }

        return;
    }

    @Override
    public final boolean onBuffer(SegmentData segmentData) {
        if (this.errorListener != null) {
            return errorListener.onBuffer(segmentData);
        } else {
            return false;
        }
    }

    @Override
    public final byte[] getBuffer() {
        byte[] nextBuffer = null;
        if (null != this.buffer) {
            nextBuffer = this.buffer.nextBuffer();
        }
        return nextBuffer;
    }
}
