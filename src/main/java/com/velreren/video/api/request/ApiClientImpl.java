/*
 * Runs one HTTP request per call with HttpURLConnection. The ApiCallback supplies the headers and
 * the final URL before any connection is made, and afterwards it receives either the body or an
 * exception. A request is a GET unless a JSON body is given, which makes it a POST. The timing
 * list passed back holds one elapsed time in milliseconds.
 */
package com.velreren.video.api.request;

import com.velreren.video.api.ApiException;
import com.velreren.video.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * <p><strong>ApiClientImpl</strong> runs a request on the caller's thread
 * and reports its result to the {@link ApiCallback} before it returns.</p>
 */
public final class ApiClientImpl implements ApiClient
{
	private static final String TAG = "ApiClientImpl";
	private final String taskId;
	/**
	 * Applies to both the connect timeout and the read timeout; setTimeout replaces it for later
	 * requests.
	 */
	private int timeout = 10000;

	public ApiClientImpl(String taskId)
	{
		this.taskId = taskId;
	}

	/**
	 * The flag is ignored, and both this overload and the char one behave like the one-argument
	 * constructor.
	 */
	public ApiClientImpl(String taskId, byte flag)
	{
		this(taskId);
	}

	public ApiClientImpl(String taskId, char flag)
	{
		this(taskId);
	}

	@Override
	public void request(String requestUrl, List<String> emptyHeader, ApiCallback requestCallBack,
			boolean isWhiteListInterface)
	{
		request(requestUrl, emptyHeader, requestCallBack, isWhiteListInterface, null);
	}

	@Override
	public void request(String requestUrl, List<String> emptyHeader, ApiCallback requestCallBack,
			boolean isWhiteListInterface, String requestJSON)
	{
		List<Integer> times = new ArrayList<Integer>();
		// onHeader runs before onCalling, and both run before any connection is opened.
		List<String> headers = requestCallBack.onHeader(emptyHeader);
		String url = requestCallBack.onCalling(requestUrl);
		if (url == null)
		{
			// the caller cancelled the request
			return;
		}
		long start = System.currentTimeMillis();
		HttpURLConnection conn = null;
		int code = 0;
		try
		{
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			if (headers != null)
			{
				for (String line : headers)
				{
					// Header lines are split at the first colon; a line with no colon or with a
					// leading colon is skipped, and the value keeps any leading space.
					int i = line.indexOf(':');
					if (i > 0)
					{
						conn.setRequestProperty(line.substring(0, i), line.substring(i + 1));
					}
				}
			}
			if (requestJSON != null)
			{
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				OutputStream out = conn.getOutputStream();
				// The body is sent as UTF-8 bytes to match the charset declared in Content-Type.
				out.write(requestJSON.getBytes("utf-8"));
				out.close();
			}
			code = conn.getResponseCode();
			// The time is taken once the status line is read and before the body is read, so it
			// leaves out the body download.
			times.add((int) (System.currentTimeMillis() - start));
			// Example: 204 gives 2 and counts as success, while 301 or 500 go to onException with
			// the error stream text.
			if (code / 100 == 2)
			{
				String body = read(conn.getInputStream());
				LogUtils.d(TAG, taskId + " " + url + " -> " + code);
				requestCallBack.onSuccess(body, String.valueOf(code), times);
			}
			else
			{
				// getErrorStream can return null when there is no error body, and read turns that
				// into an empty string.
				String error = read(conn.getErrorStream());
				requestCallBack.onException(new ApiException("HTTP " + code, String.valueOf(code),
						String.valueOf(code), url), String.valueOf(code), error, times);
			}
		}
		catch (IOException e)
		{
			// A failure while reading the body comes after a time was already recorded, so only
			// earlier failures add one here; code stays 0 when no status was received.
			if (times.isEmpty())
			{
				times.add((int) (System.currentTimeMillis() - start));
			}
			LogUtils.w(TAG, taskId + " " + url + " failed", e);
			requestCallBack.onException(e, String.valueOf(code), "", times);
		}
		finally
		{
			if (conn != null)
			{
				conn.disconnect();
			}
		}
	}

	private static String read(InputStream in) throws IOException
	{
		if (in == null)
		{
			return "";
		}
		try
		{
			// Bytes are collected whole and decoded once, so a multi-byte UTF-8 character split
			// across reads stays intact.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0)
			{
				out.write(buf, 0, n);
			}
			return out.toString("utf-8");
		}
		finally
		{
			// Closes the stream even when reading fails.
			in.close();
		}
	}

	@Override
	public void setTimeout(long wsTimeout)
	{
		// The long is narrowed to int milliseconds, the same unit as the 10000 default.
		this.timeout = (int) wsTimeout;
	}
}
