/*
 * Holds one shared offline downloader and one weekend-cinema object; callers run the two init
 * methods with their session values, and other code reads them through the getters. All four
 * methods synchronize on the single instance, so a getter returns null before its init has run and
 * the latest object afterwards; a second init replaces the held reference.
 */
package com.velreren.albumprovider.private_;

import android.content.Context;

import com.velreren.video.downloader.type.OfflineDownloader;
import com.velreren.video.downloader.type.WeekendCinema;

/**
 * 离线下载器和周末影院的持有者：由应用用它给的参数创建一次，各离线/周末数据源和结果集从这里取。
 */
public class DownloaderProvider {
	private static final DownloaderProvider instance = new DownloaderProvider();

	private OfflineDownloader downloader;
	private WeekendCinema weekendCinema;

	public static DownloaderProvider getInstance() {
		return instance;
	}

	public synchronized void initDownloader(Context context, String uid, String cookie, String path, String localIp) {
		downloader = OfflineDownloader.getInstance(context, uid, cookie, path, localIp);
	}

	public synchronized void initWeekendCinema(Context context, String path, String qiyiId, String dfp, String cookie) {
		weekendCinema = WeekendCinema.getInstance(context, path, qiyiId, dfp, cookie);
	}

	public synchronized OfflineDownloader getDownloader() {
		return downloader;
	}

	public synchronized WeekendCinema getWeekendCinema() {
		return weekendCinema;
	}
}
