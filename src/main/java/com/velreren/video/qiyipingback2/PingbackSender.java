/*
 * Builds pingback URLs from shared query parameters and sends them asynchronously through
 * HttpRequestManager. setCommonParams must run first, because it fills
 * PingbackConfig.commonParams, and getCommonParams adds a fresh rn value to that on each call.
 * sendPingback, sendDevicePingback and sendPingbackTemp each add their own parameters and then
 * call sendPingbackDo. sendPingbackDo rewrites the host, skips sending during monkey runs unless a
 * system property says "open", and can also mirror the request to a backup host. Successful sends
 * are logged through LogUtils, which splits long messages into 4000-character pieces.
 */
package com.velreren.video.qiyipingback2;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.os.Build;
import android.util.Log;

import com.velreren.video.api.ErrorCallback;
import com.velreren.video.api.HttpRequestManager;
import com.velreren.video.api.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PingbackSender {

	public static final String MONKEY = "monkey.pingback.open";

	/**
	 * Empty means not yet set; once it is set to "1" or "0" it is kept for the process, so later
	 * changes to PingbackConfig.firstLaunch are not picked up.
	 */
	private static String firstLaunchFlag = "";

	/**
	 * add common params, append same parameters for some type of pingbacks.
	 * 
	 * @param baseUrl
	 *            the original url of the pingback
	 * @param mirror
	 *            true means the pingback is also sent to the backup server
	 */
	protected static void sendPingback(final String logTag, String baseUrl,
			boolean mirror) {
		String params = getCommonParams();

		// tmpstats.gif URLs get extra parameters only for the skipad type, and other tmpstats URLs
		// get none. Channel 3400 gets p2 and hu but no window_disable, and every other URL gets
		// all three.
		if (baseUrl.contains("tmpstats.gif")) {
			if (baseUrl.contains("type=skipad131210")) {
				params += "&hu=" + PingbackConfig.accountType + "&window_disable="
						+ PingbackConfig.windowDisabled;
			}
		} else if ("3400".equals(PingbackConfig.channelId)) {
			params += "&p2=" + PingbackConfig.channelId + "&hu=" + PingbackConfig.accountType;
		} else {
			params += "&p2=" + PingbackConfig.channelId + "&hu=" + PingbackConfig.accountType
					+ "&window_disable=" + PingbackConfig.windowDisabled;
		}

		final String url = PingbackUtils.appendParams(baseUrl, params);
		sendPingbackDo(logTag, url, mirror);
	}

	/**
	 * Plain concatenation: the common string starts with "&", so baseUrl must already hold a query
	 * part, and every call yields a new rn.
	 */
	protected static String appendCommonParams(String baseUrl) {
		return baseUrl + getCommonParams();
	}

	/**
	 * 发送device Pingback，附加deviceid、chip、mod、memory等设备信息
	 */
	protected static void sendDevicePingback(final String logTag, String baseUrl) {
		// Holds the common parameter string, not a URL, until appendParams rebuilds it; the device
		// values are read again at send time.
		String url = getCommonParams();
		// device信息类pingback内额外需要加的通用参数
		String commonParams = "&deviceid=" + PingbackConfig.deviceId + "&chip="
				+ PingbackConfig.chip + "&mod=" + PingbackConfig.clientSource + "&memory="
				+ PingbackConfig.getTotalMemory() + "&hu=" + PingbackConfig.accountType
				+ "&window_disable=" + PingbackConfig.windowDisabled + "&p2="
				+ PingbackConfig.channelId;
		commonParams = url + commonParams;
		url = PingbackUtils.appendParams(baseUrl, commonParams);
		sendPingbackDo(logTag, url, false);
	}

	/**
	 * 获得通用参数，加上rn随机参数
	 */
	private static String getCommonParams() {
		// Depends on setCommonParams having filled commonParams beforehand.
		return PingbackConfig.commonParams + getRandomParam();
	}

	/**
	 * 获得rn随机参数
	 */
	protected static String getRandomParam() {
		// The MAC-based prefix, the seconds since the epoch and a random 0 to 9998 are joined as
		// text. For example, 1000 s and 42 give prefix+"100042", so the length varies with the
		// random part.
		String ps = PingbackUtils.getRnPrefix(PingbackConfig.macAddress) + System.currentTimeMillis()
				/ 1000 + new Random(System.currentTimeMillis()).nextInt(9999);
		return urlFormat("&rn=%s", ps);
	}

	/**
	 * 仿照字符串的format函数，对于所有的字符串类型的参数都进行utf-8编码
	 */
	@SuppressLint("NewApi")
	public static String urlFormat(String format, Object... args) {
		// A null array returns the format untouched, with its placeholders still in it.
		if (args == null) {
			return format;
		}
		List<String> argList = new ArrayList<String>();
		for (int i = 0; i < args.length; i++) {
			// Each element of a String[] fills one %s and an empty array adds nothing; any other
			// argument must be a String or null, or the cast throws.
			if (args[i] instanceof String[]) {
				String[] strArray = ((String[]) args[i]);
				if (strArray != null && strArray.length > 0) {
					for (String str : strArray) {
						argList.add(urlEncode(str));
					}
				}
			} else {
				argList.add(urlEncode(((String) args[i])));
			}
		}
		// With no collected values the raw format, %s markers included, is returned; fewer values
		// than placeholders makes String.format throw.
		if (argList.size() > 0) {
			String[] strArray = new String[argList.size()];
			for (int i = 0; i < strArray.length; i++) {
				strArray[i] = argList.get(i);
			}
			return String.format(format, (Object[]) strArray);
		} else {
			return format;
		}
	}

	public static String urlEncode(String origin) {
		// Null and empty both give "". UTF-8 form encoding turns "a b" into "a+b".
		if (origin == null || origin.equals("")) {
			return "";
		} else {
			try {
				return URLEncoder.encode(origin, "utf-8");
			} catch (UnsupportedEncodingException e) {
				Log.e("urlEncode", e.getMessage());
				return "";
			}
		}
	}

	public static void setCommonParams() {

		if ("".equals(firstLaunchFlag)) {
			firstLaunchFlag = PingbackConfig.firstLaunch ? "1" : "0";
		}

		String clientVersion = PingbackConfig.clientVersion;
		String vrsUUID = PingbackConfig.vrsUUID;
		String passportId = PingbackConfig.passportId;
		String display = "";
		display = android.os.Build.DISPLAY;
		// Spaces become hyphens before encoding, so "Box 2" is sent as "Box-2".
		String model = android.os.Build.MODEL.replace(" ", "-");
		int currentProcessID = android.os.Process.myPid();
		String sdk = String.valueOf(android.os.Build.VERSION.SDK_INT);
		String resolution = PingbackUtils.getScreenResolution(PingbackConfig.appContext);
		String cpu = String.valueOf(PingbackConfig.getCpuCount());
		String vipAct = PingbackConfig.vipAct;
		// Values are positional: the 23 arguments must stay in the same order as the 23
		// placeholders, or fields get swapped.
		PingbackConfig.commonParams = urlFormat("&pf=%s&p=%s&p1=%s&u=%s&nu=%s&v=%s&dt=%s&pu=%s&firmver=%s&hwver=%s&deviceid=%s&chip=%s&mod=%s&memory=%s&processid=%s&daynight=%s&os=%s&re=%s&core=%s&isvipact=%s&rammode=%s&entermode=%s&channel=%s",
				PingbackConfig.platformId, PingbackConfig.productId,
				PingbackConfig.channelCode, PingbackConfig.anonymityId, firstLaunchFlag,
				clientVersion, vrsUUID, passportId, display, model,
				PingbackConfig.deviceId, PingbackConfig.chip,
				PingbackConfig.clientSource, PingbackConfig.getTotalMemory(),
				String.valueOf(currentProcessID), PingbackConfig.themeMode, sdk, resolution,
				cpu, vipAct, PingbackConfig.ramMode, PingbackConfig.enterMode,
				PingbackConfig.channel);
		PingbackConfig.resolution = PingbackUtils.getScreenResolution(PingbackConfig.appContext);
	}

	/**
	 * Unlike sendPingback, this adds neither commonParams nor rn; it appends the device fields and
	 * then applies the same branch rules directly to url.
	 */
	public static void sendPingbackTemp(String logTag, String url, boolean mirror) {
		// update dynamic params
		url += "&deviceid=" + PingbackConfig.deviceId + "&chip="
				+ PingbackConfig.chip
				+ "&mod=" + PingbackConfig.clientSource + "&memory="
				+ PingbackConfig.getTotalMemory();
		// extend launcher pingback params
		if (url.contains("tmpstats.gif")) {
			if (url.contains("type=skipad131210")) {
				url += "&hu=" + PingbackConfig.accountType + "&window_disable="
						+ PingbackConfig.windowDisabled;
			}
		} else if ("3400".equals(PingbackConfig.channelId)) {
			url += "&p2=" + PingbackConfig.channelId + "&hu=" + PingbackConfig.accountType;
		} else {
			url += "&p2=" + PingbackConfig.channelId + "&hu=" + PingbackConfig.accountType
					+ "&window_disable=" + PingbackConfig.windowDisabled;
		}

		sendPingbackDo(logTag, url, mirror);
	}

	public static void sendPingbackDo(final String logTag, String url, boolean mirror) {
		// The host is rewritten first, so the mirrored copy also starts from the rewritten URL.
		final String url_done = PingbackUtils.rewriteHost(url);

		// monkey测试时仅在开关打开时发送pingback
		if (ActivityManager.isUserAMonkey()) {
			String monkeyValue = PingbackUtils
					.getSystemProperty(PingbackConfig.appContext, MONKEY);
			if (!monkeyValue.equals("open")) {
				return;
			}
		}

		try {
			// sendAsync returns at once. Success logs the final URL, callback errors are only
			// printed, and the outer catch covers exceptions thrown while queuing.
			HttpRequestManager.getInstance().sendAsync(new ErrorCallback() {
				@Override
				public final void onException(String url, Exception e) {
					e.printStackTrace();
				}

				@Override
				public final void onSuccess(String data) {
					PingbackSender.LogUtils(logTag, url_done);
				}
			}, url_done);

			// The mirror is queued only after the primary request.
			if (mirror) {
				SendPingbackForYH(url_done, logTag);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void SendPingbackForYH(String url, final String logTag) {
		// The backup send needs both the supportYinHe flag and a URL that contains the primary
		// host string; the host is swapped for the backup host plus a "/pb" path.
		if (!PingbackConfig.supportYinHe) {
			return;
		}

		String bakUrl = null;
		if (url.contains("msg.partner-one.example")) {
			bakUrl = url.replace("msg.partner-one.example",
					"pb.backup.example/pb");
		}

		if (bakUrl == null) {
			return;
		}

		final String url_done = bakUrl;

		HttpRequestManager.getInstance().sendAsync(new ErrorCallback() {
			@Override
			public final void onException(String url, Exception e) {
				e.printStackTrace();
			}

			@Override
			public final void onSuccess(String data) {
				PingbackSender.LogUtils(logTag, url_done);
			}
		}, url_done);
	}

	/**
	 * for repeat historical pingback
	 */
	public static void sendPingbackByDB(final StringUtils db) {

		// monkey测试时仅在开关打开时发送pingback
		if (ActivityManager.isUserAMonkey()) {
			String monkeyValue = PingbackUtils
					.getSystemProperty(PingbackConfig.appContext, MONKEY);
			if (!monkeyValue.equals("open")) {
				return;
			}
		}

		try {
			HttpRequestManager.getInstance().sendAsync(new ErrorCallback() {

				private String logTag = null;
				private String suffix = null;

				@Override
				public final void onException(String url, Exception e) {
					e.printStackTrace();
				}

				@Override
				public final void onSuccess(String data) {
					// Dividing the millisecond clock by 1000 and then 60 gives whole minutes, so
					// 180000 ms becomes 3.
					long time = System.currentTimeMillis();
					PingbackSender.LogUtils(logTag,
							"repeat" + (time / 1000L / 60L) + "分钟前" + suffix);
				}

			}, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * msg must be non-null. Messages longer than 4000 characters are logged in numbered pieces.
	 */
	public static void LogUtils(String key, String msg) {
		final int limit = 4000;
		int msgLength = msg.length();
		if (msgLength <= limit) {
			Log.d("PingbackLog", key + ":" + msg);
		} else {
			// Rounds up, so 9000 characters gives 3 pieces and 8000 gives exactly 2.
			int segmentCount = msgLength % limit == 0 ? msgLength / limit
					: (msgLength / limit) + 1;
			int segmentCountRecorder = 1;
			String msgSegment = null;
			// Strict ">" keeps the last piece at 1 to 4000 characters. For 9000, the loop logs 1/3
			// and 2/3 and the final call logs 3/3 with 1000 characters.
			while (msg.length() > limit) {
				msgSegment = msg.substring(0, limit);
				msg = msg.substring(limit);
				Log.d("PingbackLog", key + "(" + segmentCountRecorder + "/" + segmentCount
						+ ")" + ":" + msgSegment);
				segmentCountRecorder++;
			}
			Log.d("PingbackLog", key + "(" + segmentCountRecorder + "/" + segmentCount
					+ ")" + ":" + msg);
		}

	}
}
