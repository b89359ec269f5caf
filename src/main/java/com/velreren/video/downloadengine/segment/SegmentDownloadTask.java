/*
 * Downloads one media segment over HTTP and streams it to a SegmentCallback in chunks of up to
 * 131072 bytes. run() passes the URL through TsUrlRewriter and connects with redirects turned off,
 * following a single 302 by hand. readSegment then fills buffers taken from the callback's
 * getBuffer and hands each one to onBuffer as SegmentData. On success run calls
 * onSegmentCompleted. On any failure it closes the stream and connection, clears the rewriter's
 * cached data-server values and reports onSegmentFailed with the last URL it tried.
 */
package com.velreren.video.downloadengine.segment;

import com.velreren.video.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 定义每个segment下载任务 for segment
 */
public final class SegmentDownloadTask implements Runnable {
    // 当前段索引
    private final int             segmentIndex;

    /**
     * Source of the chunk buffers and target of every chunk and of the completion or failure call.
     */
    private final SegmentCallback listener;

    // 当前段URL
    private final URL             url;

    // 当前段任务是否中止
    private volatile boolean      interrupted;

    /**
     * Each chunk is filled up to this size, so a buffer from getBuffer must hold at least this
     * many bytes; a shorter one makes read throw, and the segment is reported failed.
     */
    private final int             bufferSize;

    /**
     * 
     * @param segmentIndex 当前对应的段索引
     * @param url 当前段url
     * @param size 未使用，缓冲区大小固定为131072
     * @param listener 回调接口
     */
    public SegmentDownloadTask(int segmentIndex, URL url, int size, SegmentCallback listener) {
        super();
        this.listener = listener;
        this.url = url;
        this.segmentIndex = segmentIndex;
        this.interrupted = false;
        this.bufferSize = 131072;
        LogUtils.i("DownLoadEngine", "Current Segment in DownLoading segment : " + this.segmentIndex);
    }

    /**
     * Result of readSegment; run treats every value other than Failed as a completed segment.
     */
    enum ReadResult {
        Success, Interrupted, Failed
    }

    /**
     * Reads the body chunk by chunk into fresh buffers. With contentLen 300000, the chunks are
     * 131072 at offset 0, 131072 at offset 131072, and 37856 at offset 262144. Only the last chunk
     * carries the end flag, because remain has reached 0.
     */
    private ReadResult readSegment(InputStream inputStream, int contentLen, int segmentIndex) {
        byte[] buffer;
        int offset = 0;
        int received = 0;
        int length = 0;
        int totals = 0;
        int remain = contentLen;
        ReadResult result = ReadResult.Failed;
        boolean postResult;
        try {
            // Parsed as remain > 0 || (contentLen == -1 && totals != -1). With an unknown length
            // (-1) it runs until read returns -1, so an empty body still posts one zero-length
            // chunk flagged as the end.
            while (remain > 0 || contentLen == -1 && totals != -1) {
                buffer = listener.getBuffer();
                // read may return fewer bytes than asked, so this repeats until the buffer is full
                // or the stream ends. The stream ends when totals becomes -1.
                while (length < bufferSize
                        && (totals = inputStream.read(buffer, length, bufferSize - length)) != -1) {
                    length += totals;
                }
                received += length;
                remain = contentLen - received;
                // The stream ended before contentLen bytes arrived. The partial chunk is dropped
                // and Failed is returned.
                if (totals == -1 && remain > 0) {
                    return result;
                }
                // The boolean is true only for the chunk that ends the segment. For an unknown
                // length that means the stream reached its end; for a known length it means no
                // bytes remain. offset is the chunk's byte position within the segment.
                SegmentData segmentData = new SegmentData(segmentIndex, contentLen == -1
                        ? totals == -1
                        : remain <= 0, length, offset, buffer);
                // Advance the position and restart the fill at the start of the next buffer.
                offset = offset + length;
                length = 0;
                // If the receiver refuses a chunk, reading stops and the segment counts as failed.
                postResult = listener.onBuffer(segmentData);
                if (!postResult) {
                    LogUtils.e("DownLoadEngine", "PostBuffer failed");
                    return result;
                }
            }
            result = ReadResult.Success;
        } catch (Exception e) {
            result = ReadResult.Failed;
            LogUtils.e("DownLoadEngine", "read Segment Exception is interrupt ? false");
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public final void run() {
        HttpURLConnection connection = null;
        String redirectUrl = null;
        InputStream inputStream = null;
        URL downloadMediaUrl = null;
        ReadResult result = ReadResult.Failed;
        String realDownloadUrl = null;
        try {
            // Index -1 returns at once, and no completion or failure callback is made.
            if (segmentIndex == -1) {
                return;
            } else {
                if (null != url) {
                    // URLs the rewriter does not handle come back unchanged.
                    realDownloadUrl = TsUrlRewriter.getInstance().constructDownloadUrl(url.toString());
                } else {
                    // A null URL goes straight to the failure path. In that case the reported URL
                    // is null.
                    throw new IOException();
                }
                downloadMediaUrl = new URL(realDownloadUrl);
                connection = (HttpURLConnection) downloadMediaUrl.openConnection();
                LogUtils.d("DownLoadEngine", "download url :" + realDownloadUrl);
                connection.setRequestProperty("accept", "*/*");
                // The 6-second connect and read limits turn a stalled server into an exception,
                // which leads to a failure report.
                connection.setConnectTimeout(6000);
                connection.setReadTimeout(6000);
                connection.setRequestMethod("GET");
                // Redirects are off so that a 302 target can be read and later reported if the
                // download fails.
                connection.setInstanceFollowRedirects(false);
                connection.connect();
                int respondCode = connection.getResponseCode();
                if (respondCode != 200 && respondCode != 206) {
                    // Only 302 is followed by hand. Any other status, such as 301 or 404, goes to
                    // the failure path.
                    if (respondCode == 302) {
                        redirectUrl = connection.getHeaderField("Location");
                        LogUtils.d("DownLoadEngine", "redirect url :" + redirectUrl);
                        downloadMediaUrl = new URL(redirectUrl);
                        connection.disconnect();
                        connection = (HttpURLConnection) downloadMediaUrl.openConnection();
                        connection.setRequestProperty("accept", "*/*");
                        // The follow-up request asks the server to close the connection and lets
                        // HttpURLConnection follow any further redirects itself.
                        connection.setRequestProperty("Connection", "close");
                        connection.setConnectTimeout(6000);
                        connection.setReadTimeout(6000);
                        connection.setRequestMethod("GET");
                        connection.setInstanceFollowRedirects(true);
                        connection.connect();
                        int respondCode2 = connection.getResponseCode();
                        if (respondCode2 != 200 && respondCode2 != 206) {
                            LogUtils.e("DownLoadEngine", "invalid respond code : " + respondCode2);
                            throw new Exception();
                        } else {
                            inputStream = connection.getInputStream();
                            result = readSegment(inputStream, connection.getContentLength(),
                                    segmentIndex);
                            if (result != ReadResult.Interrupted) {
                                inputStream.close();
                            }
                            connection.disconnect();
                            // A Failed read is turned into an exception so it reaches the single
                            // failure path below.
                            if (result != ReadResult.Failed) {
                                listener.onSegmentCompleted(segmentIndex);
                            } else {
                                throw new Exception();
                            }
                        }
                    } else {
                        LogUtils.e("DownLoadEngine", "ts request respond code : " + respondCode);
                        throw new Exception();
                    }
                } else {
                    // This is the direct 200 or 206 response, read without any redirect.
                    inputStream = connection.getInputStream();
                    result = readSegment(inputStream, connection.getContentLength(), segmentIndex);
                    if (result != ReadResult.Interrupted) {
                        inputStream.close();
                        connection.disconnect();
                    }
                    if (result != ReadResult.Failed) {
                        listener.onSegmentCompleted(segmentIndex);
                    } else {
                        LogUtils.e("DownLoadEngine", "first connect return OK but read failed");
                        throw new IOException();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            if (connection != null) {
                connection.disconnect();
            }
            LogUtils.e("DownLoadEngine", "DownLoadEngine segment DownLoad Exception");
            // Clearing the rewriter makes the next rewrite resolve the data-server values again
            // through a fresh redirect.
            TsUrlRewriter.getInstance().resetDataRequest();
            // The redirect target is reported if one was followed; otherwise the rewritten URL is
            // reported.
            String report = redirectUrl != null ? redirectUrl : realDownloadUrl;
            listener.onSegmentFailed(segmentIndex, report);
        }
    }
}
