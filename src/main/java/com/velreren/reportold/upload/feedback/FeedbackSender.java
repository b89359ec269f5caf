/*
 * Builds a feedback form from a Feedback object, uploads it as gzipped JSON, and turns the server
 * reply into an UploadResult or callback outcome. getForm fetches a ticket with one GET and an
 * echo response with another, using the ISP helper chosen by the f4v flag. It keeps the first IPv4
 * address found in the echo data. sendFeedbackForm posts the form through httpPostForm and maps
 * the JSON code to the result. update posts bytes that the caller has already gzipped and reports
 * through an IFeedbackCallback. getEchoInfo stores echoInfo and echoResponse in fields, so
 * getCDNInfo shows the echo from the most recent getForm or getEchoInfo call.
 */
package com.velreren.reportold.upload.feedback;

import android.util.Log;

import com.velreren.report.upload.feedback.Feedback;
import com.velreren.reportold.upload.UploadResult;
import com.velreren.reportold.upload.config.FeedbackConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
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

public class FeedbackSender extends FeedbackConfig {
	
	/**
	 * Created eagerly when the class loads, so getInstance normally returns this same object.
	 */
	private static FeedbackSender instance = new FeedbackSender();
	/**
	 * Stateless helper instances shared by all calls; getEchoInfo picks one per request.
	 */
	private static IIspInfoHelper f4vHelper = new IspInfoHelperF4v();
	private static IIspInfoHelper tsHelper = new IspInfoHelperTs();

	private IIspInfoHelper ispHelper = null;
	private EchoInfo echoInfo = null;
	/**
	 * Raw echo body from the last getEchoInfo call, or null if that GET failed.
	 */
	private String echoResponse;
	
	/**
	 * Before any echo fetch, string concatenation with null makes this return "null\n".
	 */
	public String getCDNInfo() {
		return echoResponse + "\n";
	}
	
	public static synchronized FeedbackSender getInstance() {
		if (instance == null) {
			instance = new FeedbackSender();
		}
		return instance;
	}

	/**
	 * Blocks on several network round trips and discards the UploadResult.
	 */
	public void send(Feedback feedback)
	{
		FeedbackForm form = getForm(feedback);
		sendFeedbackForm(form);
	}
	
	// gzip上传流程
	public UploadResult sendFeedbackForm(FeedbackForm form) {
		// Result codes: "A00000" is success with the server id as the message, the server's own
		// code on rejection, and "-300" for local failures. A non-2xx reply such as "404" comes
		// back from httpPostForm as a bare number, fails JSON parsing, and ends as "-300".
		UploadResult result = new UploadResult();
		if (form != null && form.getIP() != null && !form.getIP().equals("")) {
			result.setIp(form.getIP());
			Log.v("LogRecord/FeedbackSender", "form.getIP() = " + form.getIP());
		}
		if (form != null) {			
			List<NameValuePair> valuePairs = form.getKeyValues();	
			for (NameValuePair pair : valuePairs) {
				Log.d("LogRecord/FeedbackSender", pair.getName() + " " + pair.getValue() + "\n");
			}
			String response = httpPostForm(feedbackUrl, valuePairs);		
			if (response != null) {
				String ret = "VALUE_NOT_INIT";
				String id = "VALUE_NOT_INIT";			
				JSONObject json = null;
				try {
					// "-100" is httpPostForm's exception marker and is not JSON, so it is checked
					// before parsing and passed through as both code and message.
					if (response.equals("-100")) {
						ret = "-100";
					} else {
						json = new JSONObject(response); 
						ret = json.getString("code");
					}
					if (ret.equals("A00000")) {
						id = json.getString("id");
						// 成功
						result.setCode(ret);
						result.setMessage(id);
					} else {
						// 失败
						result.setCode(ret);
						result.setMessage(ret);			
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// 失败
					result.setCode("-300");
					result.setMessage("report json exception");
					Log.v("LogRecord/FeedbackSender", "report json exception");
				}
			} else {
				// 失败
				Log.v("LogRecord/FeedbackSender", "report response is null");
				result.setCode("-300");
				result.setMessage("report response is null");
			}
		} else {
			// 失败
			Log.v("LogRecord/FeedbackSender", "report form is null");
			result.setCode("-300");
			result.setMessage("report form is null");
		}
		return result;
	}
	

	/**
	 * Returns null for null feedback. Otherwise it makes a ticket GET and an echo GET, and it
	 * overwrites the echoInfo and echoResponse fields as a side effect.
	 */
	public FeedbackForm getForm(Feedback feedback) {
		FeedbackForm form = null;
		if (feedback != null) {
			form = new FeedbackForm();
			form.setEntryClass(feedback.getEntryClass());
			form.setContent(feedback.getBrief());
			form.setFbClass(feedback.getFbClass());
			form.setPlayerVersion(feedback.getPlayerVersion());
			form.setVId(feedback.getVid());
			form.setVTitle(feedback.getTitle());
			form.setCategoryId(feedback.getCategoryId());
			form.setRecord(feedback.getRecord());
			form.setTicket(httpGet(ticketUrl));
			form.setRomVersion();
			echoInfo = getEchoInfo(feedback.isPlayingF4v());
			if (echoInfo != null) {

				String ip = echoInfo.getUserIp();
				
				if (ip != null && !ip.equals("")) {
					Pattern pattern = Pattern.compile("(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)");
					Matcher matcher = pattern.matcher(ip);
					if (matcher.find()) {
						ip = matcher.group();
					} else {
						ip = "";
					}
				} else {
					ip = "";
				}
				
				if (ip != null && !ip.equals("")) {
					Log.v("LogRecord/FeedbackSender", "user ip = " + ip);
					form.setIP(ip);
				}
				// ISP and speed-test fields are filled whenever echo data parsed, even if no
				// usable IP was found.
				form.setIsp(echoInfo.getZIp());
				form.setSpeedTest(echoInfo.getDispIp(), feedback.getDetails());
			}
		}
		return form;
	}
	
	public EchoInfo getEchoInfo(boolean isPlayingF4v) {
		// Swapping the helper here decides both the echo URL and the parser used on its reply.
		ispHelper = isPlayingF4v ? f4vHelper : tsHelper;
		echoResponse = httpGet(ispHelper.getEchoUrl());
		return ispHelper.parse(echoResponse);
	}	
	
	// 上传已gzip的数据并回调结果
	public void update(OutputStream gzipByteStream, OutputStream originalByteStream, IFeedbackCallback callback) {
		// On success, "data" is itself a JSON string whose "id" is passed to onSuccess, or null if
		// that inner parse fails. A non-JSON reply such as a bare "503" status goes to onFail
		// unchanged, and a null response reports "failed".
		String response = httpPostGzip(uploadUrl, gzipByteStream, originalByteStream);
		if (response != null) {
			String ret = null;
			String id = null;			
			JSONObject json = null;
			try {				
				json = new JSONObject(response);
				ret = json.getString("code");
				id = json.getString("data");
				if (ret.equals("A00000")) {
					// 成功
					if (id != null) {
						try {
							id = new JSONObject(id).getString("id");
						} catch (JSONException e) {
							id = null;
						}
					} else {
						id = "success but id is not exist";
					}
					callback.onSuccess(id);
				} else {
					// 失败
					callback.onFail(ret);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// 失败
				callback.onFail(response);
			}
		} else {
			// 失败
			callback.onFail("failed");
		}
	}
	
	
	/**
	 * Makes up to two attempts, each with a fresh client that is shut down in finally. It returns
	 * the UTF-8 body only for status 200 and otherwise returns null.
	 */
	private static String httpGet(String url) {

		DefaultHttpClient httpClient;
		HttpResponse response = null;
		int execute_count = 0;
		String getResponse = null;

		do {
			HttpGet httpGet = new HttpGet(url);
			httpClient = newHttpClient();
			try {
				response = httpClient.execute(httpGet);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					getResponse = EntityUtils.toString(response.getEntity(),
							"UTF-8");
					Log.d("LogRecord/FeedbackSender", "Http Get Response: " + getResponse);
					break;
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
			execute_count++;
		} while (execute_count < 2);

		return getResponse;
	}

	/**
	 * Serializes the pairs to JSON, gzips them and posts the result, retrying once. A 2xx reply
	 * returns the body at once. Otherwise the value from the last attempt wins: the status code as
	 * text, or "-100" for any exception. A null from formToJson also ends as "-100" through the
	 * generic catch.
	 */
	private static String httpPostForm(String url,
			List<NameValuePair> parameters) {
		
		Log.d("LogRecord/FeedbackSender", "HTTP Post url: " + url);
		
		DefaultHttpClient httpClient;
		HttpResponse response = null;
		String result = null;
		int execute_count = 0;

		do {
			HttpPost httpPost = new HttpPost(url);
			httpPost.setHeader("Content-Encoding", "gzip");
			httpClient = newHttpClient();

			try {
				String json = formToJson(parameters);

				// json to gzip
				ByteArrayOutputStream byteArrayOutputStream = null;
				GZIPOutputStream gzipOutputStream = null;
				byte[] gzippedBytes;

				byteArrayOutputStream = new ByteArrayOutputStream();
				gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
				gzipOutputStream.write(json.getBytes("UTF-8"));
				// finish writes the gzip trailer into the buffer, so it must run before
				// toByteArray or the body would be truncated.
				gzipOutputStream.finish();
				gzipOutputStream.close();
				gzippedBytes = byteArrayOutputStream.toByteArray();
				byteArrayOutputStream.close();

				InputStreamEntity inputStreamEntity = new InputStreamEntity(
						new ByteArrayInputStream(gzippedBytes),
						gzippedBytes.length);
				inputStreamEntity.setContentEncoding("gzip");
				inputStreamEntity.setContentType("application/octet-stream");
				// Chunked transfer means the length given to the entity is not sent as
				// Content-Length.
				inputStreamEntity.setChunked(true);
				httpPost.setEntity(inputStreamEntity);

				response = httpClient.execute(httpPost);
				int code = response.getStatusLine().getStatusCode();
				Log.d("LogRecord/FeedbackSender", "code: " + code);
				if (code >= HttpURLConnection.HTTP_OK
						&& code < HttpURLConnection.HTTP_MULT_CHOICE) {
					Log.d("LogRecord/FeedbackSender", "code is " + code);
					result = EntityUtils
							.toString(response.getEntity(), "UTF-8");
					Log.d("LogRecord/FeedbackSender", "HTTP Post Response: " + result);
					return result;
				}
				result = String.valueOf(code);
			} catch (UnsupportedEncodingException e) {
				result = "-100";
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				result = "-100";
				e.printStackTrace();
			} catch (IOException e) {
				result = "-100";
				e.printStackTrace();
			} catch (Exception e) {
				result = "-100";
				e.printStackTrace();
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
			execute_count++;
		} while (execute_count < 2);
		
		Log.d("Feedback", "return " + result);
		return result;
	}

	/**
	 * Requires gzippedByteStream to be a GZIPOutputStream and originalByteStream to be a
	 * ByteArrayOutputStream. The body is whatever the byte array holds after the gzip stream is
	 * finished. A wrong stream type throws ClassCastException, which is caught as "-100". Status
	 * handling and retries match httpPostForm.
	 */
	private static String httpPostGzip(String url, OutputStream gzippedByteStream,
			OutputStream originalByteStream) {
		
		Log.d("LogRecord/FeedbackSender", "HTTP Post url: " + url);
		
		DefaultHttpClient httpClient;
		HttpResponse response = null;
		String result = null;
		int execute_count = 0;
		byte[] originalGzippedBytes;

		do {
			HttpPost httpPost = new HttpPost(url);
			httpPost.setHeader("Content-Encoding", "gzip");
			httpClient = newHttpClient();

			try {

				// close gzip output stream
				if (gzippedByteStream != null) {
					((GZIPOutputStream) gzippedByteStream).finish();
					((GZIPOutputStream) gzippedByteStream).close();
				}
				originalGzippedBytes = ((ByteArrayOutputStream) originalByteStream)
						.toByteArray();
				Log.v("LogRecord/FeedbackSender", "fooGzippedBytes.length = "
						+ originalGzippedBytes.length);
				((ByteArrayOutputStream) originalByteStream).close();

				InputStreamEntity inputStreamEntity = new InputStreamEntity(
						new ByteArrayInputStream(originalGzippedBytes),
						originalGzippedBytes.length);
				inputStreamEntity.setContentEncoding("gzip");
				inputStreamEntity.setContentType("application/octet-stream");
				inputStreamEntity.setChunked(true);
				httpPost.setEntity(inputStreamEntity);

				response = httpClient.execute(httpPost);
				int code = response.getStatusLine().getStatusCode();
				Log.d("LogRecord/FeedbackSender", "code: " + code);
				if (code >= HttpURLConnection.HTTP_OK
						&& code < HttpURLConnection.HTTP_MULT_CHOICE) {
					Log.d("LogRecord/FeedbackSender", "code is " + code);
					result = EntityUtils
							.toString(response.getEntity(), "UTF-8");
					Log.d("LogRecord/FeedbackSender", "HTTP Post Response: " + result);
					return result;
				}
				result = String.valueOf(code);
			} catch (UnsupportedEncodingException e) {
				result = "-100";
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				result = "-100";
				e.printStackTrace();
			} catch (IOException e) {
				result = "-100";
				e.printStackTrace();
			} catch (Exception e) {
				result = "-100";
				e.printStackTrace();
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
			execute_count++;
		} while (execute_count < 2);

		Log.d("Feedback", "return " + result);
		return result;
	}	

	/**
	 * Inflates in 1024-byte chunks. It returns null if the data is not valid gzip or any read
	 * fails before the output array is taken.
	 */
	public static byte[] ungzip(byte[] data) {
		byte[] b = null;
		try {
			ByteArrayInputStream in = new ByteArrayInputStream(data);
			GZIPInputStream gin = new GZIPInputStream(in);
			byte[] buffer = new byte[1024];
			int offset = -1;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			while ((offset = gin.read(buffer, 0, buffer.length)) != -1) {
				out.write(buffer, 0, offset);
			}
			b = out.toByteArray();
			out.flush();
			out.close();
			gin.close();
			in.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return b;
	}	
		
	/**
	 * Allows 3 s to connect and 8 s between reads, and follows redirects.
	 */
	private static DefaultHttpClient newHttpClient() {
		BasicHttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 3000);
		HttpConnectionParams.setSoTimeout(params, 8000);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		HttpClientParams.setRedirecting(params, true);
		return new DefaultHttpClient(params);
	}


	/**
	 * Only "category_id" is typed: "12" becomes the number 12, while a non-numeric value is
	 * dropped. Every other value stays a string, and a repeated name overwrites the earlier value.
	 * Returns null on JSONException.
	 */
	private static String formToJson(List<NameValuePair> parameters) {

		JSONObject json;
		try {
			json = new JSONObject();

			for (NameValuePair pair : parameters) {
				if (pair.getName().equals("category_id")) {
					try {
						Integer.valueOf(pair.getValue());
						json.put(pair.getName(), Integer.valueOf(pair.getValue()));
					} catch (Exception e) {
						// a non-numeric category_id is left out
					}
				} else {
					json.put(pair.getName(), pair.getValue());
				}
			}
			Log.d("Feedback", "json " + json.toString());
			return json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}
