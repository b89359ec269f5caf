/*
 * Uploads tracker records and log bundles to the URLs held by its TrackerConfig base class. A
 * Tracker becomes a TrackerForm via getForm. sendTrackerForm turns that form into gzipped JSON and
 * posts it through postForm. It then maps the server's JSON reply to a FeedbackResult. The update
 * methods post an already-gzipped stream through postStreams and either discard the reply or
 * report it to an ITrackerCallback. Both posting helpers make at most two attempts, each with a
 * fresh HTTP client, and return either the response body or an error string.
 */
package com.velreren.report.upload.tracker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.velreren.report.log.LogManager;
import com.velreren.report.upload.FeedbackResult;
import com.velreren.report.upload.config.TrackerConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackerSender extends TrackerConfig {

    /**
     * Created eagerly when the class loads, so the null check in getInstance only matters if this
     * field is ever cleared.
     */
    private static TrackerSender sInstance = new TrackerSender();

    public static synchronized TrackerSender getInstance() {
        if (null == sInstance) {
            sInstance = new TrackerSender();
        }
        return sInstance;
    }

    /**
     * @description send the tracker to server
     * @param tracker
     */
    public void send(Tracker tracker) {

        // A null tracker yields a null form, which sendTrackerForm turns into a "-300" result;
        // that result is discarded here.
        sendTrackerForm(getForm(tracker));
    }

    /*
     * send log content to server
     */
    public void update(OutputStream gzipStream, OutputStream byteStream) {

        // postStreams finishes and closes both streams, so the caller cannot keep writing to them
        // after this call.
        postStreams(updateLogUrl, gzipStream, byteStream);
    }

    /**
     * The callback must be non-null, since every branch below invokes it exactly once.
     */
    public void update(OutputStream gzipStream, OutputStream byteStream, ITrackerCallback callback) {

        // postStreams returns "-100" or an HTTP status such as "500" on failure rather than null.
        // Such strings are not JSON objects, so they fall into the JSONException catch and reach
        // onFail unchanged.
        String responeString = postStreams(updateLogUrl, gzipStream, byteStream);
        if (null != responeString) {
            JSONObject mainObject;
            try {
                mainObject = new JSONObject(responeString);
                // getString throws when "code" or "data" is absent, so a reply missing either key
                // is reported through onFail with the raw response.
                String code = mainObject.getString("code");
                String data = mainObject.getString("data");

                // Only the exact code "A00000" counts as success; any other code is passed to
                // onFail.
                if (code.equals("A00000")) {

                    String uploadId = null;
                    if (null != data)
                        try {
                            // If "data" is not a JSON object or lacks "id", the exception is
                            // swallowed and onSuccess still runs with a null id.
                            JSONObject dataObj = new JSONObject(data);
                            uploadId = dataObj.getString("id");

                        } catch (JSONException e) {

                        }
                    else
                        uploadId = "response success but id is not exist";
                    callback.onSuccess(uploadId);
                } else {

                    callback.onFail(code);
                }
            } catch (JSONException e) {

                e.printStackTrace();
                callback.onFail(responeString);
            }
        } else {
            callback.onFail("failed");
        }

    }

    /**
     * @param trackerForm
     * @return FeedbackResult
     */
    @SuppressLint("DefaultLocale")
    public FeedbackResult sendTrackerForm(TrackerForm trackerForm) {
        // Local failures all use code "-300" with a distinguishing message. A server success
        // yields code "A00000" with the upload id as message. A server error copies its code into
        // both fields.
        String strRet = null;
        FeedbackResult result = new FeedbackResult();
        if (null != trackerForm) {

            List<NameValuePair> list = trackerForm.getKeyValues();
            for (NameValuePair namevaluepair : list) {
                // Logs every form field, including the log content, at debug level.
                Log.d("LogRecord/TrackerSender", namevaluepair.getName() + " " + namevaluepair.getValue() + "\n");

            }
            // Posts to collectLogUrl. A transport failure comes back as "-100" or a status string,
            // which ends in the "report json exception" branch below.
            strRet = postForm(collectLogUrl, list);

            if (null != strRet) {
                JSONObject mainObject;
                try {
                    mainObject = new JSONObject(strRet);
                    String code = mainObject.getString("code");
                    String data = mainObject.getString("data");
                    if (code.equals("A00000")) {
                        if (null == data) {
                            result.setCode("-300");
                            result.setMessage("response success but id is not exist");
                        } else {
                            String uploadId = null;
                            try {
                                JSONObject dataObj = new JSONObject(data);
                                // Example: data {"id":"42"} gives code "A00000" and message "42".
                                uploadId = dataObj.getString("id");
                                result.setCode(code);
                                result.setMessage(uploadId);
                            } catch (JSONException e) {
                                result.setCode("-300");
                                result.setMessage("report json exception");
                            }
                        }
                    } else {

                        result.setCode(code);
                        result.setMessage(code);
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                    result.setCode("-300");
                    result.setMessage("report json exception");
                }
            } else {

                result.setCode("-300");
                result.setMessage("report response is null");
            }
        } else {
            result.setCode("-300");
            result.setMessage("report form is null");
        }
        return result;
    }

    /**
     * Copies the tracker's fields into a new form and adds the configured business type. It
     * returns null for a null tracker.
     */
    public TrackerForm getForm(Tracker tracker) {

        if (null != tracker) {
            TrackerForm form = new TrackerForm();
            form.setBizType(_BIZTYPE);
            form.setLogType(tracker.getTrackerType());
            form.setHardInfo(tracker.getHardInfo());
            form.setLogContent(tracker.getLogContent());
            form.setMacAddress(tracker.getDevMacAddress());
            form.setQyid(tracker.getQyId());
            form.setUUID(tracker.getUUID());
            form.setVersionCode(tracker.getVerSionCode());
            return form;
        } else {
            return null;
        }
    }

    private static String postForm(String strURL, List<NameValuePair> params) {
        // Default error value, also returned if every attempt throws.
        String ret = "-100";
        Log.d("LogRecord/TrackerSender", "HTTP Post url: " + strURL);

        HttpEntity entity = null;
        int code = 0;
        // Two attempts at most. A non-2xx status or an exception moves to the next try, and the
        // last failure's value is returned. For example, a 503 followed by an IOException returns
        // "-100".
        for (int i = 0; i < 2; i++) {
            String json = "";
            HttpPost request = new HttpPost(strURL);
            request.setHeader("Content-Encoding", "gzip");
            // A new client per attempt; the finally block shuts down its connection manager
            // whether the attempt succeeded or not.
            DefaultHttpClient client = createHttpClient();
            try {
                // The JSON is rebuilt and recompressed on each attempt. If toJson returns null,
                // getBytes throws, and the generic catch turns that into "-100".
                json = toJson(params);
                ByteArrayOutputStream arr = new ByteArrayOutputStream();
                GZIPOutputStream zipper = new GZIPOutputStream(arr);
                zipper.write(json.getBytes("UTF-8"));
                // finish writes the gzip trailer so the byte array holds a complete gzip stream
                // before it is read.
                zipper.finish();
                zipper.close();

                byte[] bytes = arr.toByteArray();
                arr.close();

                InputStreamEntity reqEntity = new InputStreamEntity(new ByteArrayInputStream(bytes), bytes.length);

                reqEntity.setContentEncoding("gzip");
                reqEntity.setContentType("application/octet-stream");
                // Sent with chunked transfer encoding even though the length is known.
                reqEntity.setChunked(true);
                request.setEntity(reqEntity);

                HttpResponse response = client.execute(request);
                code = response.getStatusLine().getStatusCode();
                Log.d("LogRecord/TrackerSender", "code: " + code);
                if (code < 200 || code >= 300) {
                    ret = String.valueOf(code);
                    continue;
                } else {
                    Log.d("LogRecord/TrackerSender", "code is " + code);
                    entity = response.getEntity();
                    // The body is decoded as UTF-8 and returned as-is; callers parse it as JSON.
                    String retSrc = EntityUtils.toString(entity, "UTF-8"); // 获得输出结果
                    Log.d("LogRecord/TrackerSender", "HTTP Post Response: " + retSrc);
                    return retSrc;
                }

            } catch (UnsupportedEncodingException e) {
                ret = "-100";
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                ret = "-100";
                e.printStackTrace();
            } catch (IOException e) {
                ret = "-100";
                e.printStackTrace();
            } catch (Exception e) {
                ret = "-100";
                e.printStackTrace();
            } finally {
                client.getConnectionManager().shutdown();
            }

        }

        return ret;
    }

    /**
     * Expects gzipStream to be a GZIPOutputStream writing into byteStream, which must be a
     * ByteArrayOutputStream. Any other type raises a ClassCastException, which is caught as
     * "-100". If gzipStream is null, byteStream's bytes are sent unchanged under the gzip header,
     * so they must already be compressed.
     */
    private static String postStreams(String strURL, OutputStream gzipStream, OutputStream byteStream) {
        String ret = "-100";
        Log.d("LogRecord/TrackerSender", "HTTP Post url: " + strURL);

        HttpEntity entity = null;
        int code = 0;
        for (int i = 0; i < 2; i++) {
            HttpPost request = new HttpPost(strURL);
            request.setHeader("Content-Encoding", "gzip");
            DefaultHttpClient client = createHttpClient();
            try {
                if (null != gzipStream) {
                    ((GZIPOutputStream) gzipStream).finish();
                    gzipStream.close();
                }
                // Reading the bytes only after finishing the gzip stream makes sure the trailer is
                // included in the upload.
                byte[] gzippedBytes = ((ByteArrayOutputStream) byteStream).toByteArray();
                Log.v("LogRecord/TrackerSender", "fooGzippedBytes.length = " + gzippedBytes.length);
                // Closing a ByteArrayOutputStream has no effect, so its bytes remain readable on a
                // second attempt.
                byteStream.close();

                InputStreamEntity reqEntity = new InputStreamEntity(new ByteArrayInputStream(gzippedBytes),
                        gzippedBytes.length);
                reqEntity.setContentEncoding("gzip");
                reqEntity.setContentType("application/octet-stream");
                reqEntity.setChunked(true);
                request.setEntity(reqEntity);

                HttpResponse response = client.execute(request);
                code = response.getStatusLine().getStatusCode();
                Log.d("LogRecord/TrackerSender", "code: " + code);
                if (code < 200 || code >= 300) {
                    ret = String.valueOf(code);
                    continue;
                } else {
                    Log.d("LogRecord/TrackerSender", "code is " + code);
                    entity = response.getEntity();
                    String retSrc = EntityUtils.toString(entity, "UTF-8"); // 获得输出结果

                    Log.d("LogRecord/TrackerSender", "HTTP Post Response: " + retSrc);
                    ret = retSrc;
                    return ret;
                }

            } catch (UnsupportedEncodingException e) {
                ret = "-100";
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                ret = "-100";
                e.printStackTrace();
            } catch (IOException e) {
                ret = "-100";
                e.printStackTrace();
            } catch (Exception e) {
                ret = "-100";
                e.printStackTrace();
            } finally {
                client.getConnectionManager().shutdown();
            }

        }
        // Reached only when both attempts failed; ret holds the last status string or "-100".
        Log.d("Feedback", "return " + ret);
        return ret;
    }

    /**
     * 解压 gzip 数据
     */
    public static byte[] ungzip(byte[] gzippedContent) {
        // Stays null if decompression fails, for example when the input is not gzip data, so
        // callers must check for null.
        byte[] buff = null;
        int nRead = 0;
        byte[] buffer = new byte[1024];
        try {
            ByteArrayInputStream arrin = new ByteArrayInputStream(gzippedContent);
            GZIPInputStream unzipArrs = new GZIPInputStream(arrin);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // Decompresses in 1024-byte chunks until end of stream.
            while ((nRead = unzipArrs.read(buffer, 0, buffer.length)) != -1) {
                baos.write(buffer, 0, nRead);
            }
            buff = baos.toByteArray();
            baos.flush();
            baos.close();
            unzipArrs.close();
            arrin.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buff;
    }

    /**
     * Connect timeout of 3 seconds, read timeout of 8 seconds, an 8 KB socket buffer, and
     * redirects are followed.
     */
    private static DefaultHttpClient createHttpClient() {
        BasicHttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 3000);
        HttpConnectionParams.setSoTimeout(params, 8000);
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        HttpClientParams.setRedirecting(params, true);
        return new DefaultHttpClient(params);

    }

    /**
     * Builds a flat JSON object from the pairs; a repeated name keeps the last value. Returns null
     * only if JSONObject rejects a put.
     */
    private static String toJson(List<NameValuePair> nvps) {
        JSONObject json;
        try {
            json = new JSONObject();
            for (NameValuePair pair : nvps) {
                // "category_id" is sent as a number. For example, "12" becomes 12, while a
                // non-numeric value such as "abc" is logged and left out of the JSON entirely.
                if (pair.getName().equals("category_id")) {
                    Integer id;
                    try {
                        id = Integer.valueOf(pair.getValue());
                        json.put(pair.getName(), id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    json.put(pair.getName(), pair.getValue());
                }
            }
            Log.d("LogRecord/TrackerSender", "json " + json.toString());
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The context comes from the LogManager singleton, not from this class.
     */
    public Context getContext() {

        return LogManager.getInstance().getContext();
    }
}
