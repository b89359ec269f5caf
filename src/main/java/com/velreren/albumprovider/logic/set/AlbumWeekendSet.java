/*
 * Serves one page of weekend-cinema offline albums by asking the downloader's WeekendCinema for
 * its task list and answering through the callback when the result arrives. loadDataAsync stores
 * the page request and callback, registers this object as an observer and starts the fetch. update
 * then takes the matching DownloadResponse, unregisters itself and cuts the converted albums into
 * the requested page. pageIndex, pageSize and callback pass from loadDataAsync to update, so
 * loadDataAsync must run first.
 */
package com.velreren.albumprovider.logic.set;

import com.velreren.albumprovider.base.IAlbumCallback;
import com.velreren.albumprovider.base.IAlbumSet;
import com.velreren.albumprovider.base.IChannelLabelsCallback;
import com.velreren.albumprovider.model.QAlbum;
import com.velreren.albumprovider.model.QLayoutKind;
import com.velreren.albumprovider.model.Tag;
import com.velreren.albumprovider.private_.DownloaderProvider;
import com.velreren.tvapi.vrs.IVrsCallback;
import com.velreren.tvapi.vrs.result.ApiResultChannelPlayList;
import com.velreren.video.api.ApiException;
import com.velreren.video.downloader.DownloadResponse;
import com.velreren.video.downloader.task.TaskInfo;
import com.velreren.video.downloader.type.WeekendCinema;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class AlbumWeekendSet implements IAlbumSet, Observer {

	/**
	 * Set by loadDataAsync and read by update; each new request replaces it.
	 */
	private IAlbumCallback callback;
	/**
	 * One-based page number: page 1 starts at album 0.
	 */
	private int pageIndex = 1;
	private int pageSize = 0;
	/**
	 * Size of the raw offline list from the last finished fetch, before conversion and filtering;
	 * 0 until then.
	 */
	private int albumCount = 0;

	@Override
	public String getTagId() {
		return null;
	}

	@Override
	public String getTagName() {
		return null;
	}

	@Override
	public int getAlbumCount() {
		return albumCount;
	}

	@Override
	public QLayoutKind getLayoutKind() {
		return QLayoutKind.OFFLINE;
	}

	@Override
	public boolean isAggregation() {
		return false;
	}

	@Override
	public void loadDataAsync(int pageIndex, int pageSize, IAlbumCallback callback) {
		if (callback == null) {
			throw new NullPointerException("A callback is needed for AlbumProvider");
		}
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;

		this.callback = callback;
		WeekendCinema weekendCinema = DownloaderProvider.getInstance().getWeekendCinema();
		// With no downloader there is nothing to observe, so failure is reported at once.
		if (weekendCinema == null) {
			this.callback.onFailure(pageIndex, new ApiException("downloader is null!!!"));
		} else {
			// Registered before the fetch starts, so its reply reaches update.
			weekendCinema.addObserver(this);
			weekendCinema.getTaskAsync(1);
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		DownloadResponse downloadResponse = (DownloadResponse) data;

		TaskInfo.TaskStatus downloadStatus = downloadResponse.getStatus();
		TaskInfo.TaskOperation downloadOperator = downloadResponse.getOperation();
		// Other notifications are ignored and leave this observer registered.
		if (downloadStatus != TaskInfo.TaskStatus.GET_TASK_DONE
				&& downloadOperator!=TaskInfo.TaskOperation.GET_TASK) {
			return;
		}
		observable.deleteObserver(this); // 只应答一次（同 AlbumOfflineSet）

		if (downloadStatus == TaskInfo.TaskStatus.GET_TASK_DONE) {
			List offlineList = downloadResponse.getOfflineAlbums();
			if (offlineList == null) {
				offlineList = new ArrayList();
			}
			albumCount = offlineList.size();
			List<QAlbum> albums = QAlbum.loadOfflineAlbum(offlineList);

			if (callback == null) {
				throw new NullPointerException("A callback is needed for AlbumProvider");
			}
			// E.g. page 3 of size 10 with 25 albums: start 20, end 30 clamped to 25, giving 5
			// albums. A start equal to the size gives an empty page; only a larger start fails.
			int start = (pageIndex - 1) * pageSize;
			if (start > albums.size()) {
				callback.onFailure(pageIndex, new ApiException("Data out of range."));
				return;
			}
			int end = start + pageSize;
			end = end > albums.size() ? albums.size() : end;
			List<QAlbum> pagedAlbums = albums.subList(start, end);
			callback.onSuccess(pageIndex, QAlbum.filter(pagedAlbums));
		}else if (downloadOperator == TaskInfo.TaskOperation.GET_TASK) {
			callback.onFailure(pageIndex, new ApiException("request fail!!!"));
		}
	}

	@Override
	public int getSearchCount() {
		return albumCount;
	}

	@Override
	public List<Tag> getTagList() {
		return null;
	}

	@Override
	public IAlbumSet getSearchAlbumSet(Tag tag) {
		return null;
	}

	@Override
	public String getBackground() {
		return null;
	}

	@Override
	public boolean isRunPlayList() {
		return false;
	}

	/**
	 * Playlist and label loads do nothing here, and their callbacks are never invoked.
	 */
	@Override
	public void loadDataAsync(int pageIndex, int pageSize,
			IVrsCallback<ApiResultChannelPlayList> callback) {
	}

	@Override
	public void loadDataAsync(IChannelLabelsCallback callback, Tag tag) {
	}

}
