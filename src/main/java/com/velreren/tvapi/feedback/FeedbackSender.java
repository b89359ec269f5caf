/*
 * Collects a user feedback report on a single background thread, adds a server ticket plus ISP and
 * speed-test data chosen by stream format, and posts it as gzip-compressed JSON. Each send call
 * copies the Feedback fields into a FeedbackForm, fetches the ticket and the strategy's URL
 * through httpGet, and lets the chosen strategy parse that response into networkInfo. It then
 * flattens the form to name/value pairs for httpPost. The strategy and networkInfo fields are
 * rewritten by every job, and the one-thread executor runs jobs one at a time in submission order.
 * The callback variant also reads the server's JSON reply to report success or failure.
 */
package com.velreren.tvapi.feedback;

import android.util.Log;

import com.velreren.report.upload.feedback.Feedback;
import com.velreren.tvapi.TVApiConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackSender extends TVApiConfig {
    /**
     * Created eagerly in the static block, so getInstance normally returns this object without
     * constructing one.
     */
    private static FeedbackSender instance;
    /**
     * Both strategies are shared by every send job; which one is used depends on
     * Feedback.isPlayingF4v.
     */
    private static FeedbackStrategy f4vStrategy;
    private static FeedbackStrategy tsStrategy;
    /**
     * Hold the strategy and parsed network data of the most recent job; each job overwrites them
     * before reading them.
     */
    private FeedbackStrategy strategy = null;
    private NetworkInfo networkInfo = null;
    /**
     * A single worker thread means feedback jobs never overlap and run in the order send was
     * called.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(1, new ThreadFactory() {
        private AtomicInteger threadCount = new AtomicInteger(0);

        @Override
        public final Thread newThread(Runnable r) {
            // Names threads like Feedback1/1; if the pool replaces a thread that died, the counter
            // gives Feedback2/1.
            return new Thread(r, "Feedback" + this.threadCount.incrementAndGet() + "/1");
        }
    });

    static {
        instance = new FeedbackSender();
        f4vStrategy = new F4vStrategy();
        tsStrategy = new TsStrategy();
    }

    public static synchronized FeedbackSender getInstance() {
        FeedbackSender feedbackSender;
        synchronized (FeedbackSender.class) {
            if (instance == null) {
                instance = new FeedbackSender();
            }
            feedbackSender = instance;
        }
        return feedbackSender;
    }

    /**
     * Returns at once; the report is built and posted on the executor thread, and the outcome is
     * only logged.
     */
    public void send(final Feedback feedback) {
        if (this.executor != null) {
            this.executor.execute(new Runnable() {
                @Override
                public final void run() {
                    FeedbackForm feedbackForm = new FeedbackForm();
                    feedbackForm.setEntryClass(feedback.getEntryClass());
                    feedbackForm.setContent(feedback.getBrief());
                    feedbackForm.setFbClass(feedback.getFbClass());
                    feedbackForm.setPlayerVersion(feedback.getPlayerVersion());
                    feedbackForm.setVId(feedback.getVid());
                    feedbackForm.setVTitle(feedback.getTitle());
                    feedbackForm.setCategoryId(feedback.getCategoryId());
                    feedbackForm.setRecord(feedback.getRecord());
                    // The ticket is null when both GET attempts fail, and it is stored in the form
                    // as is.
                    String ticket = FeedbackSender.httpGet(ticketUrl);
                    feedbackForm.setTicket(ticket);
                    feedbackForm.setRomVersion();
                    // The speed test server depends on the stream format being played
                    boolean isPlayingF4v = feedback.isPlayingF4v();
                    FeedbackSender.this.strategy = isPlayingF4v ? FeedbackSender.f4vStrategy : FeedbackSender.tsStrategy;
                    String url = FeedbackSender.this.strategy.getUrl();
                    // httpGet can return null here too; what parseResponse makes of that decides
                    // whether ISP and speed-test data are added.
                    FeedbackSender.this.networkInfo = FeedbackSender.this.strategy.parseResponse(FeedbackSender.httpGet(url));
                    // Without a NetworkInfo the form is still posted, just without ISP and
                    // speed-test fields.
                    if (FeedbackSender.this.networkInfo != null) {
                        feedbackForm.setIsp(FeedbackSender.this.networkInfo.getIsp());
                        feedbackForm.setSpeedTest(FeedbackSender.this.networkInfo.getSpeedTest(), feedback.getDetails());
                    }
                    if (feedbackForm != null) {
                        // The same list is logged field by field and then serialised by httpPost,
                        // so the log shows what is sent.
                        List<NameValuePair> keyValues = feedbackForm.getKeyValues();
                        for (NameValuePair nameValuePair : keyValues) {
                            Log.d("Feedback", nameValuePair.getName() + " " + nameValuePair.getValue() + "\n");
                        }
                        FeedbackSender.httpPost(feedbackUrl, keyValues);
                    }
                }
            });
        }
    }

    /**
     * Same pipeline as send(Feedback), then interprets the reply; the callback is invoked on the
     * executor thread, not on the caller's.
     */
    public void send(final Feedback feedback, final IFeedbackCallback iFeedbackCallback) {
        if (this.executor != null) {
            this.executor.execute(new Runnable() {
                @Override
                public final void run() {
                    FeedbackForm feedbackForm = new FeedbackForm();
                    feedbackForm.setEntryClass(feedback.getEntryClass());
                    feedbackForm.setContent(feedback.getBrief());
                    feedbackForm.setFbClass(feedback.getFbClass());
                    feedbackForm.setPlayerVersion(feedback.getPlayerVersion());
                    feedbackForm.setVId(feedback.getVid());
                    feedbackForm.setVTitle(feedback.getTitle());
                    feedbackForm.setCategoryId(feedback.getCategoryId());
                    feedbackForm.setRecord(feedback.getRecord());
                    String ticket = FeedbackSender.httpGet(ticketUrl);
                    feedbackForm.setTicket(ticket);
                    feedbackForm.setRomVersion();
                    // The speed test server depends on the stream format being played
                    boolean isPlayingF4v = feedback.isPlayingF4v();
                    FeedbackSender.this.strategy = isPlayingF4v ? FeedbackSender.f4vStrategy : FeedbackSender.tsStrategy;
                    String url = FeedbackSender.this.strategy.getUrl();
                    FeedbackSender.this.networkInfo = FeedbackSender.this.strategy.parseResponse(FeedbackSender.httpGet(url));
                    if (FeedbackSender.this.networkInfo != null) {
                        feedbackForm.setIsp(FeedbackSender.this.networkInfo.getIsp());
                        feedbackForm.setSpeedTest(FeedbackSender.this.networkInfo.getSpeedTest(), feedback.getDetails());
                    }
                    if (feedbackForm == null) {
                        return;
                    }
                    List<NameValuePair> keyValues = feedbackForm.getKeyValues();
                    for (NameValuePair nameValuePair : keyValues) {
                        Log.d("Feedback", nameValuePair.getName() + " " + nameValuePair.getValue() + "\n");
                    }
                    String response = FeedbackSender.httpPost(feedbackUrl, keyValues);
                    if (response == null) {
                        iFeedbackCallback.onFail("failed");
                        return;
                    }
                    // Failures from httpPost usually arrive as strings such as "500" or "-100";
                    // these are not JSON objects, so the JSONException handler passes them to
                    // onFail.
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String code = jsonObject.getString("code");
                        String data = jsonObject.getString("data");
                        // Success requires code A00000 and data equal to "success" in any letter
                        // case, e.g. "SUCCESS"; otherwise the server's code is reported.
                        if (!code.equals("A00000") || !data.toLowerCase().equals("success")) {
                            iFeedbackCallback.onFail(code);
                            return;
                        }
                        // The id is optional: a reply without it still succeeds, with
                        // onSuccess(null).
                        String id = null;
                        try {
                            id = jsonObject.getString("id");
                        } catch (JSONException e) {
                        }
                        iFeedbackCallback.onSuccess(id);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        iFeedbackCallback.onFail(response);
                    }
                }
            });
        }
    }

    // Up to two attempts; returns the body of the first 200 response, otherwise null
    private static String httpGet(String url) {
        int attempt = 0;
        String result = null;
        do {
            HttpGet httpGet = new HttpGet(url);
            DefaultHttpClient httpClient = createHttpClient();
            try {
                HttpResponse response = httpClient.execute(httpGet);
                // Only status 200 is accepted; any other status or an exception falls through to
                // the retry, and result stays null.
                if (response.getStatusLine().getStatusCode() == 200) {
                    result = EntityUtils.toString(response.getEntity(), "UTF-8");
                    Log.d("Feedback", "Http Get Response: " + result);
                    return result;
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            attempt++;
        } while (attempt < 2);
        return result;
    }

    // Posts the values as gzip-compressed JSON, up to two attempts.
    // Returns the body of a 2xx response, else the last status code or "-100" on error.
    private static String httpPost(String url, List<NameValuePair> list) {
        Log.d("Feedback", "HTTP Post url: " + url);
        int attempt = 0;
        String result;
        do {
            HttpPost httpPost = new HttpPost(url);
            // The gzip encoding is declared on the request header and again on the entity.
            httpPost.setHeader("Content-Encoding", "gzip");
            DefaultHttpClient httpClient = createHttpClient();
            try {
                // toJson returns null on a JSON error; getBytes then throws and the generic
                // Exception handler turns that into "-100".
                String json = toJson(list);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
                gzipOutputStream.write(json.getBytes("UTF-8"));
                // finish writes the gzip trailer; without it the byte array would be an incomplete
                // stream the server cannot inflate.
                gzipOutputStream.finish();
                gzipOutputStream.close();
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                byteArrayOutputStream.close();
                InputStreamEntity inputStreamEntity = new InputStreamEntity(new ByteArrayInputStream(byteArray), byteArray.length);
                inputStreamEntity.setContentEncoding("gzip");
                inputStreamEntity.setContentType("application/octet-stream");
                // Although the compressed length is known, chunked transfer is requested, so the
                // body is streamed in chunks rather than announced by length.
                inputStreamEntity.setChunked(true);
                httpPost.setEntity(inputStreamEntity);
                HttpResponse response = httpClient.execute(httpPost);
                int statusCode = response.getStatusLine().getStatusCode();
                Log.d("Feedback", "code: " + statusCode);
                if (statusCode >= 200 && statusCode < 300) {
                    Log.d("Feedback", "code is " + statusCode);
                    String body = EntityUtils.toString(response.getEntity(), "UTF-8");
                    Log.d("Feedback", "HTTP Post Response: " + body);
                    return body;
                }
                // Only the last attempt's outcome survives: a 503 then an IOException yields
                // "-100", an IOException then a 503 yields "503".
                result = String.valueOf(statusCode);
                attempt++;
            } catch (UnsupportedEncodingException e) {
                result = "-100";
                attempt++;
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                result = "-100";
                attempt++;
                e.printStackTrace();
            } catch (IOException e) {
                result = "-100";
                attempt++;
                e.printStackTrace();
            } catch (Exception e) {
                result = "-100";
                attempt++;
                e.printStackTrace();
            }
        } while (attempt < 2);
        Log.d("Feedback", "return " + result);
        return result;
    }

    /**
     * Inflates a gzip byte array in 1024-byte reads; returns null if data is null, not gzip, or
     * truncated, because every exception is caught.
     */
    public static byte[] ungzip(byte[] data) {
        byte[] result = null;
        try {
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
            GZIPInputStream gzipInputStream = new GZIPInputStream(byteArrayInputStream);
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            while (true) {
                int read = gzipInputStream.read(buffer, 0, buffer.length);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            result = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.flush();
            byteArrayOutputStream.close();
            gzipInputStream.close();
            byteArrayInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Built anew for each request attempt: 3-second connect timeout, 8-second read timeout, 8 KB
     * socket buffer, redirects followed.
     */
    private static DefaultHttpClient createHttpClient() {
        BasicHttpParams basicHttpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(basicHttpParams, 3000);
        HttpConnectionParams.setSoTimeout(basicHttpParams, 8000);
        HttpConnectionParams.setSocketBufferSize(basicHttpParams, 8192);
        HttpClientParams.setRedirecting(basicHttpParams, true);
        return new DefaultHttpClient(basicHttpParams);
    }

    /**
     * Converts the pairs to one flat JSON object with string values except category_id; a name
     * that appears twice keeps its last value.
     */
    private static String toJson(List<NameValuePair> list) {
        try {
            JSONObject jsonObject = new JSONObject();
            for (NameValuePair nameValuePair : list) {
                if (nameValuePair.getName().equals("category_id")) {
                    // category_id is sent as a number; a non-numeric value is skipped
                    try {
                        Integer.valueOf(nameValuePair.getValue());
                        // For example "12" is stored as the number 12, while "abc" throws in the
                        // check above and never reaches put.
                        jsonObject.put(nameValuePair.getName(), Integer.valueOf(nameValuePair.getValue()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    jsonObject.put(nameValuePair.getName(), nameValuePair.getValue());
                }
            }
            Log.d("Feedback", "json " + jsonObject.toString());
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
