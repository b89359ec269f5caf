/*
 * An offline source that can start its work and pause all of it. It also records play history per
 * album and accepts a download-action callback and a day count for deletion.
 */
package com.velreren.albumprovider.base;

import com.velreren.video.downloader.type.WeekendCinema;

public interface IWeekendSource extends IOfflineSource {
	public void start();

	public void pauseAll();

	public void updatePlayHistory(String albumId, int playOrder, int playTime);

	public void updatePlayHistory(String aid, int playTime);

	public void setDownloadActionCallback(WeekendCinema.DownloadActionCallback callback);

	public void setDayForDelete(int dayForDelete);
}
