/*
 * Runs one request for an endpoint: it builds the URL and headers, answers from an in-memory cache
 * keyed by URL when caching is on, and otherwise asks TVApiFactory for a client and parses the
 * body into the result class. Network exceptions, parse exceptions, null results and non-success
 * codes all go through fail, which attaches the raw data and per-attempt timings before calling
 * onException. Only results that pass the code check are cached and get their timings set.
 */
package com.velreren.tvapi.tv2;

import com.velreren.tvapi.tv2.parser.ResultParser;
import com.velreren.video.api.ApiException;
import com.velreren.video.api.ApiResult;
import com.velreren.video.api.HttpApi;
import com.velreren.video.api.IApiCallback;
import com.velreren.video.api.request.ApiCallback;
import com.velreren.video.api.request.TVApiFactory;
import com.velreren.video.utils.LogUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 接口请求：由 HttpApi 生成 URL 与请求头，在调用线程上请求，解析结果，
 * 返回码 A00000 时回调 onSuccess，否则以该返回码回调 onException
 */
public class TVApiServer<T extends ApiResult> implements ITVApiServer<T> {
	public static final String SUCCESS_CODE = "A00000";
	// 请求失败（网络、HTTP）与数据无法解析时的错误码
	public static final String NETWORK_ERROR = "-100";
	public static final String PARSE_ERROR = "-101";

	protected final HttpApi httpApi;
	protected final ResultParser<T> parser;
	protected final Class<T> resultClass;
	protected final String tag;
	private final boolean cacheEnabled;
	private final boolean logNetRT;
	/**
	 * Keyed by the full built URL, so requests that differ in any argument are cached separately.
	 */
	private final Map<String, T> cache = new ConcurrentHashMap<String, T>();

	public TVApiServer(HttpApi httpApi, ResultParser<T> parser, Class<T> resultClass, String tag, boolean cacheEnabled, boolean logNetRT) {
		this.httpApi = httpApi;
		this.parser = parser;
		this.resultClass = resultClass;
		this.tag = tag;
		this.cacheEnabled = cacheEnabled;
		this.logNetRT = logNetRT;
	}

	@Override
	public void call(final IApiCallback<T> callback, String... args) {
		final String url;
		final List<String> headers;
		// httpApi is shared by every call on this endpoint, so build and header run under its lock
		// as one step, keeping each URL with the headers read alongside it when calls race.
		synchronized (httpApi) {
			url = httpApi.build(args);
			headers = httpApi.header();
		}
		// The cache is skipped when disabled or when build returns null; a hit calls onSuccess
		// before call returns, with no request, and hands every hit the same result object.
		T cached = cacheEnabled && url != null ? cache.get(url) : null;
		if (cached != null) {
			callback.onSuccess(cached);
			return;
		}
		final long start = System.currentTimeMillis();
		TVApiFactory.createClient(tag).request(url, headers, new ApiCallback() {
			@Override
			public List<String> onHeader(List<String> headers) {
				return headers;
			}

			@Override
			public String onCalling(String url) {
				return parser.parse(url);
			}

			@Override
			public void onException(Exception exception, String http, String exceptionData, List<Integer> callStack) {
				// An ApiException passes through with its own code; any other exception becomes an
				// ApiException with code NETWORK_ERROR and the exception's class name.
				fail(callback, exception instanceof ApiException ? (ApiException) exception
						: new ApiException(String.valueOf(exception.getMessage()), NETWORK_ERROR, http, url, exception.getClass().getName()),
						exceptionData, callStack);
			}

			@Override
			public void onSuccess(String data, String http, List<Integer> callStack) {
				if (logNetRT) {
					LogUtils.d(tag, url + " time=" + (System.currentTimeMillis() - start) + "ms");
				}
				long parseStart = System.currentTimeMillis();
				T result;
				try {
					// A throwing parse maps to PARSE_ERROR, as does a null result below, while a
					// parsed result with another code keeps it; for example, code P00108 gives an
					// ApiException whose message is the tag followed by P00108.
					result = parser.parse(data, resultClass);
				} catch (Exception ex) {
					fail(callback, new ApiException(String.valueOf(ex.getMessage()), PARSE_ERROR, http, url, ex.getClass().getName()), data, callStack);
					return;
				}
				if (result == null || !isSuccess(result)) {
					String code = result == null ? PARSE_ERROR : result.code;
					fail(callback, new ApiException(tag + " " + code, code, http, url), data, callStack);
					return;
				}
				// Timings are set only after the code check, so a cached result keeps the timings
				// of the request that filled the cache.
				result.setRequestTimes(callStack);
				result.setParseTime((int) (System.currentTimeMillis() - parseStart));
				if (cacheEnabled) {
					cache.put(url, result);
				}
				callback.onSuccess(result);
			}
		}, false);
	}

	/** 以请求所得数据与各次请求耗时回调 onException */
	private void fail(IApiCallback<T> callback, ApiException e, String detail, List<Integer> callStack) {
		// Mutates the exception before handing it on, so the callback sees the raw response text
		// or exception data along with the attempt timings.
		e.setDetailMessage(detail);
		e.setRequestTimes(callStack);
		callback.onException(e);
	}

	/** 返回码检查 */
	protected boolean isSuccess(T result) {
		// Protected so a subclass can accept other codes; a null code simply counts as
		// unsuccessful, since the constant is the receiver.
		return SUCCESS_CODE.equals(result.code);
	}
}
