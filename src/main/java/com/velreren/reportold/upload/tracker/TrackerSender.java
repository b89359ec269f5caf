/*
 * Uploads tracker logs to a server as gzipped HTTP POST bodies and turns the JSON reply into a
 * result. A Tracker is copied into a TrackerForm by getForm; its pairs become a JSON object in
 * toJsonString, are gzipped in memory and posted to collectLogUrl by postForm. The update
 * overloads send a buffer the caller has already gzipped to updateLogUrl through postGzipStreams.
 * Both post helpers try at most twice, with a fresh client each time. On a success reply they
 * return the body; otherwise they return the last status code or "-100". The base class
 * TrackerConfig supplies both URLs and _BIZTYPE.
 */
package com.velreren.reportold.upload.tracker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.velreren.reportold.log.LogManager;
import com.velreren.reportold.upload.UploadResult;
import com.velreren.reportold.upload.config.TrackerConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackerSender extends TrackerConfig {
	/**
	 * Created eagerly when the class loads, so the null check in getInstance only matters if this
	 * field is later cleared.
	 */
	private static TrackerSender instance = new TrackerSender();
	
	public static synchronized TrackerSender getInstance() {
		if (instance == null) {
			instance = new TrackerSender();
		}
		return instance;
	}
	
	/**
	 * The UploadResult from sendTrackerForm is dropped, so callers get no report. A null tracker
	 * becomes a null form, which ends in a "-300" result.
	 */
	public void send(Tracker tracker) {
		TrackerForm form = getForm(tracker);
		this.sendTrackerForm(form);
	}
	
	public Context getContext() {
		return LogManager.getInstance().getContext();
	}
	
	
	/**
	 * Uploads an already gzipped log buffer.
	 * 
	 * @param originalByteStream
	 * @param gzipByteStream
	 */

	public void update(OutputStream gzipByteStream,
			OutputStream originalByteStream) {
		// Precondition: gzipByteStream is a GZIPOutputStream writing into originalByteStream,
		// which is a ByteArrayOutputStream; postGzipStreams casts both. The reply body is ignored
		// here.
		postGzipStreams(updateLogUrl, gzipByteStream, originalByteStream);
	}
	
	/* 
	 * Uploads an already gzipped log buffer and reports the result to the callback.
	 * 
	 * @param originalByteStream
	 * @param gzipByteStream
	 * @param callback
	 * 
	 */
	public void update(OutputStream gzipByteStream,
			OutputStream originalByteStream, ITrackerCallback callback) {
		// The callback gets exactly one call: onSuccess with the id, or onFail with the server
		// code, the raw reply or "failed".
		String result = postGzipStreams(updateLogUrl, gzipByteStream, originalByteStream);

		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				String code = jsonObject.getString("code");
				String data = jsonObject.getString("data");
				if (code.equals("A00000")) {
					String id = null;
					if (data != null) {
						try {
							JSONObject jsonObjectData = new JSONObject(data);
							// If data is not a JSON object or has no "id", the exception is
							// swallowed and onSuccess is still called, with a null id.
							id = jsonObjectData.getString("id");
						} catch (JSONException e) {
						}
					} else {
						id = "response success but id is not exist";
					}
					callback.onSuccess(id);
				} else {
					callback.onFail(code);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				// A non-2xx status such as "500", or "-100", returned by postGzipStreams is not a
				// JSON object, so it lands here and is passed on as the failure text.
				callback.onFail(result);
			}
		} else {
			callback.onFail("failed");
		}
	}
		
	/**
	 * Posts the form as gzipped JSON and parses the server's reply.
	 */
	@SuppressLint("DefaultLocale")
	public UploadResult sendTrackerForm(TrackerForm form) {
		UploadResult res = new UploadResult();
		// "-300" is the local error code for every failure found on the client side; the message
		// tells them apart.
		if (form == null) {
			res.setCode("-300");
			res.setMessage("report form is null");
			return res;
		}

		List<NameValuePair> formParams = form.getKeyValues();

		// Logs every form field, values included, at debug level before the upload.
		for (NameValuePair nv : formParams) {
			Log.d("LogRecord/TrackerSender", nv.getName() + " " + nv.getValue()
					+ "\n");
		}

		String result = postForm(collectLogUrl, formParams);

		if (result != null) {

			try {
				JSONObject jsonObject = new JSONObject(result);
				String code = jsonObject.getString("code");

				String data = jsonObject.getString("data");

				// "A00000" is the server's success code; any other code is copied into both the
				// code and the message of the result.
				if (code.equals("A00000")) {

					if (data != null) {
						try {
							JSONObject jsonObjectData = new JSONObject(data);
							String id = jsonObjectData.getString("id");
							res.setCode(code);
							res.setMessage(id);
							return res;
						} catch (JSONException e) {
							res.setCode("-300");
							res.setMessage("report json exception");
							return res;
						}
					} else {
						res.setCode("-300");
						res.setMessage("response success but id is not exist");
						return res;
					}
				} else {
					// A reply such as {"code":"B1","data":"x"} gives code "B1" and message "B1".
					res.setCode(code);
					res.setMessage(code);
					return res;
				}

			} catch (JSONException e) {
				e.printStackTrace();
				res.setCode("-300");
				res.setMessage("report json exception");
				return res;
			}
		} else {
			res.setCode("-300");
			res.setMessage("report response is null");
			return res;
		}
	}

	public TrackerForm getForm(Tracker tracker) {
		if (tracker == null) {
			return null;
		}
		TrackerForm form = new TrackerForm();
		// _BIZTYPE comes from TrackerConfig. Every other field is copied as is from the tracker,
		// with no checks.
		form.setBizType(_BIZTYPE);
		form.setLogType(tracker.getTrackerType());
		form.setHardInfo(tracker.getHardInfo());
		form.setLogContent(tracker.getLogContent());
		form.setMacAddress(tracker.getDevMacAddress());
		form.setQyid(tracker.getQyId());
		form.setUUID(tracker.getUUID());
		form.setVersionCode(tracker.getVerSionCode());
		return form;
	}

	private static String postForm(String url, List<NameValuePair> formList) {
		int tryCount = 0;
		Log.d("LogRecord/TrackerSender", "HTTP Post url: " + url);
		String status = null;
		// A do-while with tryCount < 2 makes at most two attempts. Each failure, HTTP or
		// exception, adds one. The continue jumps to the loop test, so a second failure ends the
		// loop.
		do {
			HttpPost request = new HttpPost(url);
			request.setHeader("Content-Encoding", "gzip");
			// A new client per attempt, shut down in finally, so no connection is carried over to
			// a retry.
			DefaultHttpClient client = createHttpClient();
			try {
				// If toJsonString returns null, getBytes throws a NullPointerException, which the
				// generic catch turns into "-100".
				String postContent = toJsonString(formList);
				
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				GZIPOutputStream gzip = new GZIPOutputStream(bos);
				gzip.write(postContent.getBytes("UTF-8"));
				// finish writes the gzip trailer; without it bos would hold an incomplete stream.
				gzip.finish();
				gzip.close();
				byte[] gzippedBytes = bos.toByteArray();
				bos.close();
				InputStream is = new ByteArrayInputStream(gzippedBytes);
				
				InputStreamEntity inputEntity = new InputStreamEntity(is,
						gzippedBytes.length);
				inputEntity.setContentEncoding("gzip");
				inputEntity.setContentType("application/octet-stream");
				// Chunked transfer means the length passed above is not sent as Content-Length.
				inputEntity.setChunked(true);
				request.setEntity(inputEntity);
				
				HttpResponse response = client.execute(request);
				int code = response.getStatusLine().getStatusCode();
				Log.d("LogRecord/TrackerSender", "code: " + code);
				// Only 2xx counts as success. For example 204 returns the body, possibly empty,
				// while 302 is retried; redirects the client follows are handled before this
				// check.
				if (code >= HttpURLConnection.HTTP_OK && code < HttpURLConnection.HTTP_MULT_CHOICE) {
					Log.d("LogRecord/TrackerSender", "code is " + code);
					String result = EntityUtils.toString(response.getEntity(),
							"UTF-8");
					Log.d("LogRecord/TrackerSender", "HTTP Post Response: "
							+ result);
					return result;
				} else {
					status = String.valueOf(code);
					tryCount++;
					continue;
				}
			} catch (UnsupportedEncodingException e) {
				status = "-100";
				tryCount++;
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				status = "-100";
				tryCount++;
				e.printStackTrace();
			} catch (IOException e) {
				status = "-100";
				tryCount++;
				e.printStackTrace();
			} catch (Exception e) {
				status = "-100";
				tryCount++;
				e.printStackTrace();
			} finally {
				// Runs after the return and the continue as well, so the client is always
				// released.
				client.getConnectionManager().shutdown();
			}
		} while (tryCount < 2);

		return status;
	}

	/**
	 * Finishes the gzip stream and posts its buffer, trying at most twice.
	 * Returns the response body, or the last status code or "-100" on failure.
	 * 
	 * **/
	private static String postGzipStreams(String url, OutputStream gzipByteStream,
			OutputStream originalByteStream) {
		int tryCount = 0;
		String status = null;

		Log.d("LogRecord/TrackerSender", "HTTP Post url: " + url);
		
		do {
			HttpPost request = new HttpPost(url);
			request.setHeader("Content-Encoding", "gzip");
			DefaultHttpClient client = createHttpClient();

			try {
				// A ClassCastException from a wrong stream type is caught by the generic catch and
				// gives "-100".
				GZIPOutputStream zipout = (GZIPOutputStream) gzipByteStream;
				if (zipout != null) {
					// Closing the gzip stream flushes the last deflated bytes and trailer into
					// originalByteStream before its bytes are read.
					zipout.finish();
					zipout.close();
				}

				ByteArrayOutputStream bos = (ByteArrayOutputStream) originalByteStream;
				byte[] gzippedBytes = bos.toByteArray();
				Log.v("LogRecord/TrackerSender", "fooGzippedBytes.length = " + gzippedBytes.length);
				bos.close();
				InputStream is = new ByteArrayInputStream(gzippedBytes);

				InputStreamEntity inputEntity = new InputStreamEntity(is,
						gzippedBytes.length);
				inputEntity.setContentEncoding("gzip");
				inputEntity.setContentType("application/octet-stream");
				inputEntity.setChunked(true);
				request.setEntity(inputEntity);

				HttpResponse response = client.execute(request);
				int code = response.getStatusLine().getStatusCode();
				Log.d("LogRecord/TrackerSender", "code: " + code);
				
				if (code >= HttpURLConnection.HTTP_OK && code < HttpURLConnection.HTTP_MULT_CHOICE) {
					Log.d("LogRecord/TrackerSender", "code is " + code);
					String result = EntityUtils.toString(response.getEntity(),
							"UTF-8");
					Log.d("LogRecord/TrackerSender", "HTTP Post Response: "
							+ result);
					return result;
				} else {
					status = String.valueOf(code);
					tryCount++;
					continue;
				}
			} catch (UnsupportedEncodingException e) {
				status = "-100";
				tryCount++;
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				status = "-100";
				tryCount++;
				e.printStackTrace();
			} catch (IOException e) {
				status = "-100";
				tryCount++;
				e.printStackTrace();
			} catch (Exception e) {
				status = "-100";
				tryCount++;
				e.printStackTrace();
			} finally {
				client.getConnectionManager().shutdown();
			}

		} while (tryCount < 2);
		
		Log.d("Feedback", "return " + status);
		return status;
	}
	
	/**
	 * Inflates a whole gzip buffer in memory, reading 1024 bytes at a time. Returns null on any
	 * failure, including a null or non-gzip input.
	 */
	public static byte[] ungzip(byte[] bytes){      
        byte[] ret=null;
        
        try {
            GZIPInputStream gzin=null;
            ByteArrayInputStream bin=new ByteArrayInputStream(bytes);
            gzin=new GZIPInputStream(bin);
            byte[] buf=new byte[1024];
            int num=-1;
            ByteArrayOutputStream baout=new ByteArrayOutputStream();
            while((num=gzin.read(buf, 0, buf.length))!=-1){
                baout.write(buf, 0, num);
            }
            ret=baout.toByteArray();
            baout.flush();
            baout.close();
            gzin.close();
            bin.close();
        } catch (Exception e) {
            e.printStackTrace();
        }        
        return ret;        
    }    

	private static DefaultHttpClient createHttpClient() {
		HttpParams httpParams = new BasicHttpParams();
		// Connect timeout 3000 ms, read timeout 8000 ms, 8192-byte socket buffer; redirects are
		// followed.
		HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
		HttpConnectionParams.setSoTimeout(httpParams, 8000);
		HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
		HttpClientParams.setRedirecting(httpParams, true);
		return new DefaultHttpClient(httpParams);
	}

	private static String toJsonString(List<NameValuePair> formList) {
		JSONObject jsonObject = null;
		try {

			jsonObject = new JSONObject();

			for (NameValuePair nvp : formList) {
				// Repeated names overwrite earlier ones, since JSONObject.put replaces the value
				// for a key.
				if (nvp.getName().equals("category_id")) {
					// category_id is sent as a number; skipped if it does not parse
					try {
						Integer.valueOf(nvp.getValue());
						jsonObject.put(nvp.getName(),
								Integer.valueOf(nvp.getValue()));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// Every other value is stored as a string, for example "versionCode":"12", not
					// 12.
					jsonObject.put(nvp.getName(), nvp.getValue());
				}
			}

			Log.d("LogRecord/TrackerSender", "json " + jsonObject.toString());
			return jsonObject.toString();

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Reached only after a JSONException, for example when a pair has a null name.
		return null;
	}
}
