/*
 * Downloads an m3u8 playlist and turns it into a header with one SegmentInfo per URI line. getInfo
 * fetches and trims every line, parse walks them holding pending duration and discontinuity state
 * for the next URI, and segmentSize works out each segment's byte count. Any failure yields null
 * instead of a partial header.
 */
package com.velreren.video.downloadengine.header;

import com.velreren.video.downloadengine.model.HeaderBuildResult;
import com.velreren.video.downloadengine.model.HeaderBuilder;
import com.velreren.video.downloadengine.model.SegmentInfo;
import com.velreren.video.downloadengine.model.SegmentInfoBuilder;
import com.velreren.video.downloadengine.storage.InfoProvider;
import com.velreren.video.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 下载并解析 m3u8 播放列表，生成头信息
 */
public final class UrlDataSource implements InfoProvider
{
    private static final String TAG = "DownLoadEngine/UrlDataSource";

    /**
     * Matches contentlength only as a query parameter, after ? or &; a URL ending in
     * ?a=1&contentlength=2048 gives 2048.
     */
    private static final Pattern CONTENT_LENGTH = Pattern.compile("[?&]contentlength=(\\d+)");

    private final URL url;

    public UrlDataSource(URL url)
    {
        this.url = url;
    }

    @Override
    public HeaderBuildResult getInfo()
    {
        if ( url == null )
        {
            return null;
        }
        HttpURLConnection connection = null;
        try
        {
            connection = open(url, "GET");
            if ( connection.getResponseCode() != 200 )
            {
                LogUtils.e(TAG, "m3u8 respond code : " + connection.getResponseCode());
                return null;
            }
            List<String> lines = new ArrayList<String>();
            // Read as UTF-8 whatever charset the server declares; trimming here lets parse compare
            // prefixes exactly and treat whitespace-only lines as empty.
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String line;
            while ( (line = reader.readLine()) != null )
            {
                lines.add(line.trim());
            }
            reader.close();
            return parse(lines);
        }
        catch (Exception e)
        {
            LogUtils.e(TAG, "get m3u8 failed : " + e);
            return null;
        }
        finally
        {
            if ( connection != null )
            {
                connection.disconnect();
            }
        }
    }

    /**
     * EXTINF and EXT-X-DISCONTINUITY only set pending state; the next URI line consumes it, then
     * the flag is cleared and the builder reset. Other tags are ignored.
     */
    private HeaderBuildResult parse(List<String> lines) throws IOException
    {
        // The imported model-package HeaderBuilder, not the thread-running class of this package;
        // it is returned as the HeaderBuildResult.
        HeaderBuilder header = new HeaderBuilder();
        SegmentInfoBuilder segment = new SegmentInfoBuilder();
        int count = 0;
        int duration = 0;
        long totalSize = 0;
        boolean discontinuity = false;
        for (String line : lines)
        {
            if ( line.startsWith("#EXT-X-TARGETDURATION:") )
            {
                // 22 is the length of '#EXT-X-TARGETDURATION:'; a non-integer value throws, and
                // getInfo returns null.
                header.setTargetDuration(Integer.parseInt(line.substring(22).trim()));
            }
            else if ( line.startsWith("#EXTINF:") )
            {
                String value = line.substring(8);
                int comma = value.indexOf(',');
                // Seconds before the first comma, rounded: '#EXTINF:9.6,title' gives 10,
                // '#EXTINF:4.4' gives 4; 8 is the length of '#EXTINF:'.
                segment.setDuration((int) Math.round(Double.parseDouble(comma < 0 ? value : value.substring(0, comma))));
            }
            else if ( line.equals("#EXT-X-DISCONTINUITY") )
            {
                discontinuity = true;
            }
            else if ( line.length() > 0 && !line.startsWith("#") )
            {
                String segUrl = new URL(url, line).toString();
                long size = segmentSize(segUrl);
                // A size of 0 or -1 rejects the whole playlist, not just this segment.
                if ( size <= 0 )
                {
                    LogUtils.e(TAG, "unknown size of segment : " + segUrl);
                    return null;
                }
                segment.setSegmentNumber(count);
                segment.setDiscontinuity(discontinuity ? 1 : 0);
                segment.setDownloadStatus(0);
                segment.setDataSize((int) size);
                segment.setUriSize(segUrl.getBytes().length);
                SegmentInfo info = segment.build();
                info.setUrl(segUrl);
                header.addSegment(info);
                count++;
                // Sums the rounded per-segment durations: two EXTINF values of 9.6 total 20, not
                // 19.2.
                duration += info.getDuration();
                totalSize += size;
                discontinuity = false;
                segment.reset();
            }
        }
        header.setSegmentCount(count);
        header.setDuration(duration);
        header.setTotalSize(totalSize);
        // A playlist with no URI lines still returns a header, with count 0 and valid false.
        header.setValid(count > 0);
        return header;
    }

    // contentlength= 参数，没有时用 HEAD 请求的 Content-Length
    private static long segmentSize(String segUrl) throws IOException
    {
        // The query parameter wins and saves a HEAD request per segment; otherwise HEAD's
        // Content-Length is used, -1 on a non-200 status or a missing header.
        Matcher m = CONTENT_LENGTH.matcher(segUrl);
        if ( m.find() )
        {
            return Long.parseLong(m.group(1));
        }
        HttpURLConnection connection = open(new URL(segUrl), "HEAD");
        try
        {
            return connection.getResponseCode() == 200 ? connection.getContentLengthLong() : -1;
        }
        finally
        {
            connection.disconnect();
        }
    }

    /**
     * Shared setup for GET and HEAD with 6000 ms connect and read timeouts; nothing is sent until
     * a response is requested.
     */
    private static HttpURLConnection open(URL target, String method) throws IOException
    {
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        connection.setConnectTimeout(6000);
        connection.setReadTimeout(6000);
        connection.setRequestMethod(method);
        return connection;
    }
}
