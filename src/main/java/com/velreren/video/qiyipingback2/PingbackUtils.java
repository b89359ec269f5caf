/*
 * Helpers that build pingback values: they add query strings to URLs, rewrite the host, and gather
 * device details. Those details are a system property read by reflection, the screen size, a MAC
 * address taken from eth0 or from PingbackConfig, the chip name from /proc/cpuinfo and the
 * home-screen packages. Screen size and a MAC read from eth0 are stored in PingbackConfig static
 * fields, so later calls read those values. Failures in the readers end in an empty string or a
 * logged error, not a thrown exception.
 */
package com.velreren.video.qiyipingback2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

/**
 * Pingback 相关的工具方法集。
 */
public final class PingbackUtils {
	/**
	 * 返回添加查询字符串参数后的url。
	 * 
	 * <pre>
	 * 若url中含有"/b?"，则将{@code query}插入到"/b?"之后，此时若{@code query}的首个字符为"&"，则将其移到末尾；
	 * 否则直接将{@code query}拼接到url末尾。
	 * </pre>
	 * 
	 * @param url
	 *            url
	 * @param query
	 *            查询字符串。
	 * 
	 * @return 添加查询字符串参数后的url。
	 */
	protected static String appendParams(String url, String query) {
		int index = url.indexOf("/b?");
		if (index != -1) {
			if (query.indexOf("&") == 0) {
				query = query.substring(1) + "&";
			}
			return url.replace("/b?", "/b?" + query);
		}

		// With no "/b?" the query is appended as is, so the caller supplies any leading "&".
		return url + query;
	}

	/**
	 * 域名重写，若{@link PingbackServerConfig#baseUrl}为镜像域名，那么将url中的主域名替换为镜像域名。
	 * 
	 * @param url
	 *            原url。
	 * @return 重写的新url。
	 */
	public static String rewriteHost(String url) {
		// Swaps every QIYI_URL occurrence for YINHE_URL only while baseUrl is YINHE_URL; otherwise
		// the url is returned unchanged.
		if (PingbackServerConfig.baseUrl.equals(PingbackServerConfig.YINHE_URL)) {
			return url.replace(PingbackServerConfig.QIYI_URL, PingbackServerConfig.YINHE_URL);
		}
		return url;
	}

	/**
	 * 获取系统属性
	 *
	 * @return 系统属性；若获取失败，则返回空字符串。
	 */
	protected static String getSystemProperty(Context context, String key) {
		String systemProperty = "";
		try {
			ClassLoader cl = context.getClassLoader();
			// SystemProperties is loaded by name because it is not public API, and get is static,
			// so the receiver passed to invoke is ignored.
			Class<?> SystemProperties = cl.loadClass("android.os.SystemProperties");
			Method method = SystemProperties.getMethod("get", new Class[]{String.class});
			Object[] params = new Object[]{key};
			systemProperty = (String)method.invoke(SystemProperties, params);
		} catch (Exception e) {
		}
		// Any failure, including a null context, leaves the initial empty string.
		return systemProperty;
	}

	@SuppressLint({ "DefaultLocale", "NewApi" })
	protected static String getScreenResolution(Context context) {

		if (PingbackConfig.resolution != null && !PingbackConfig.resolution.isEmpty()) {
			return PingbackConfig.resolution;
		}

		// Without a context and with no cached value, the result is "" and nothing is cached, so a
		// later call tries again.
		String resolution = "";
		if (context != null) {
			int width = context.getResources().getDisplayMetrics().widthPixels;
			int height = context.getResources().getDisplayMetrics().heightPixels;
			// Gives e.g. "1920x1080"; the value is cached in PingbackConfig and returned on later
			// calls.
			resolution = String.format("%dx%d", width, height);
			PingbackConfig.resolution = resolution;
		}

		return resolution;
	}

	protected static String getRnPrefix(String lsMac) {
		if ((lsMac == null) || (lsMac.equals(""))) {
			try {
				String macString = readEthernetMac();
				// The MAC read from eth0 is stored in PingbackConfig even when it comes back
				// empty.
				PingbackConfig.macAddress = macString;
				lsMac = macString;
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}
		}
		// Strips separators: "00:1A-2B.3C" becomes "001A2B3C"; the dot is escaped because
		// replaceAll takes a regex.
		return lsMac.replaceAll("-", "").replaceAll(":", "").replaceAll("\\.", "");
	}

	private static String readEthernetMac() {
		Reader reader = null;
		StringBuffer sb = new StringBuffer();
		try {
			// Reads the interface address from sysfs in chunks of 20 chars; any error returns "",
			// and the finally block still closes the reader.
			reader = new InputStreamReader(new FileInputStream("/sys/class/net/eth0/address"));
			char[] buffer = new char[20];
			int readSize;
			while ((readSize = reader.read(buffer)) != -1) {
				if (readSize == buffer.length) {
					if (buffer[buffer.length - 1] != '\r') {
						System.out.print(buffer);
						continue;
					}
				}
				// Carriage returns are dropped, and the result is trimmed, which removes the
				// trailing newline.
				for (int i = 0; i < readSize; i++) {
					if (buffer[i] != '\r') {
						sb.append(buffer[i]);
					}
				}
			}
		} catch (Exception e) {
			return "";
		} finally {
			closeQuietly(reader);
		}
		return sb.toString().trim();
	}

	private static void closeQuietly(Closeable closeable) {
		// A null closeable is ignored and close errors are swallowed, so cleanup never throws.
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (Exception e) {
			// doing nothing
		}
	}

	@SuppressLint({"NewApi", "DefaultLocale"})
	public static String getFormattedMacAddress() {
		if (PingbackConfig.mac != null && !PingbackConfig.mac.isEmpty()) {
			// Uppercases and swaps colons for dashes: "aa:bb:cc" gives "AA-BB-CC"; a null or empty
			// mac gives "".
			return PingbackConfig.mac.toUpperCase().replace(":", "-");
		}
		return "";
	}

	@SuppressLint("NewApi")
	public static boolean isEmpty(String... strs){
		// Returns true for a null or zero-length array, or when every element is null or empty:
		// ("", null) is true and ("", "x") is false.
		if(strs == null){
			return true;
		}
		
		for(String s: strs)
			if(s != null && !s.isEmpty())
				return false;
		return true;
	}

	public static String getChip()
	{
		FileReader fReader = null;
		BufferedReader bReader = null;
		StringBuilder sb = new StringBuilder();
		try {
			String line = null;
			fReader = new FileReader("/proc/cpuinfo");
			bReader = new BufferedReader(fReader, 8 * 1024);
			while((line = bReader.readLine()) != null) {
				String lowercaseLine = line.toLowerCase(Locale.ENGLISH);
				// Only the first line mentioning "hardware" is used, e.g. "Hardware\t: Foo"
				// becomes "foo".
				if(lowercaseLine.contains("hardware")) {
					sb.append(lowercaseLine.replaceAll(" ","").replaceAll("\t", "").replaceAll("hardware:", ""));
					break;
				}
			}
		} catch (Exception e) {
			Log.e("pingbacklog/getHardwareInfo", "getHardwareInfo: exception happened:", e);
		} finally {
			try {
				if(bReader != null)
					bReader.close();
				if(fReader != null)
					fReader.close();
			} catch (IOException e) {
				Log.e("pingbacklog/getHardwareInfo", "getHardwareInfo: exception happened:", e);
			}
		}

		Log.d("pingbacklog/getHardwareInfo", "getHardwareInfo: info="+sb);
		// The result is URL-encoded even when nothing matched, so a read failure yields the
		// encoding of "".
		return PingbackSender.urlEncode(sb.toString());
	}

	/**
	 * 获取桌面应用信息
	 */
	@SuppressLint("NewApi")
	public static String getLauncherPackages(Context context) {

		Intent localIntent = new Intent(Intent.ACTION_MAIN); //创建 Intent 对象。
		localIntent.addCategory(Intent.CATEGORY_HOME); //添加Intent类别。
		List<?> apps = context.getPackageManager().queryIntentActivities(localIntent, PackageManager.GET_INTENT_FILTERS);//查询所有桌面 Activity。
		// 获取 PackageManager 实例，函数resolveActivity方法可以查找最适合的Activity
		ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(localIntent, PackageManager.GET_INTENT_FILTERS);
		String launcherPackageName = "";
		// 排除掉系统的 android 包
		if (resolveInfo != null) {
			launcherPackageName = resolveInfo.activityInfo.packageName;
			// A resolved package of "android" is treated as no default home app.
			if (launcherPackageName.equals("android"))
			launcherPackageName = "";
		}

		String launchers = "";
		if ((apps != null) && (apps.size() > 0)) {
			// The default home package goes first, and every other home package is appended after
			// a "|".
			launchers += launcherPackageName;

			for (final ResolveInfo info : (List<ResolveInfo>)apps) {
				String packageName = info.activityInfo.packageName;
				if (!packageName.equals(launcherPackageName)) {
					launchers += "|" + packageName;
				}
			}

			// With no default home package the string starts with "|", which is removed: "" plus
			// {"c.d"} gives "c.d".
			if (!launchers.isEmpty() && launchers.length() > 1 && (launchers.indexOf("|") == 0)) {
				launchers = launchers.substring(1);
			}
		}

		return launchers;
	}

}
