/*
 * Lists downloaded albums page by page by asking the shared Downloader for its tasks and answering
 * through the Observer callback. loadDataAsync stores the caller's callback, registers this set as
 * an observer and starts getTaskAsync. update then waits for a finished or failed task listing,
 * unregisters, slices the requested page out of the full offline list and filters it before
 * reporting. Because the callback lives in a single field, a later load replaces the callback that
 * an earlier, still pending load would answer.
 */
package com.velreren.albumprovider.logic.set;

import com.velreren.albumprovider.base.IAlbumCallback;
import com.velreren.albumprovider.base.IAlbumSet;
import com.velreren.albumprovider.base.IChannelLabelsCallback;
import com.velreren.albumprovider.model.QAlbum;
import com.velreren.albumprovider.model.QLayoutKind;
import com.velreren.albumprovider.model.Tag;
import com.velreren.albumprovider.private_.DownloaderProvider;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.tvapi.vrs.IVrsCallback;
import com.velreren.tvapi.vrs.result.ApiResultChannelPlayList;
import com.velreren.video.api.ApiException;
import com.velreren.video.downloader.DownloadResponse;
import com.velreren.video.downloader.Downloader;
import com.velreren.video.downloader.task.TaskInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/***
 * Program type：Offline
 * 
 */

public class AlbumOfflineSet implements IAlbumSet, Observer {
	/**
	 * Size of the whole offline list from the last completed listing, not the size of one page.
	 */
	private int albumCount = 0;
	private IAlbumCallback callback = null;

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
	public int getSearchCount() {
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
	public List<Tag> getTagList() {
		return null;
	}

	@Override
	public void loadDataAsync(final int page, final int pageSize, IAlbumCallback callback) {
		if (callback == null)
			throw new NullPointerException("A callback is needed for AlbumProvider");
		this.callback = callback;

		Downloader downloader = DownloaderProvider.getInstance().getDownloader();
		// Without a downloader the failure is reported at once and no observer is registered.
		if (downloader == null) {
			this.callback.onFailure(page, new ApiException("downloader is null!!!"));
			return;
		}

		// The observer is registered before the request starts, so the completing notification
		// cannot be missed.
		downloader.addObserver(this);
		downloader.getTaskAsync(1, page, pageSize);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void update(Observable observable, Object data) {
		Downloader downloader = DownloaderProvider.getInstance().getDownloader();
		DownloadResponse resp = (DownloadResponse) data;

		int page = resp.getPageNo();
		int size = resp.getPageSize();
		TaskInfo.TaskStatus status = resp.getStatus();
		TaskInfo.TaskOperation operation = resp.getOperation();

		// Any other status or operation is ignored, leaving the observer registered until a
		// listing completes or a listing request errors.
		if (status == TaskInfo.TaskStatus.GET_TASK_DONE || (status == TaskInfo.TaskStatus.ERROR
				&& operation == TaskInfo.TaskOperation.GET_TASK)) {
			if (downloader != null)
				downloader.deleteObserver(this);

			if (status == TaskInfo.TaskStatus.GET_TASK_DONE) {
				List list = resp.getOfflineAlbums();
				if (list == null)
					list = new ArrayList<>();

				// Takes the unsliced size, so albumCount counts every offline album rather than
				// just this page.
				albumCount = list.size();

				List<QAlbum> albums = QAlbum.loadOfflineAlbum(list);
				
				if (callback == null) {
					throw new NullPointerException("A callback is needed for AlbumProvider");
				}
				// calc the start pos
				int start = (page - 1) * size;
				// Pages count from 1. With 25 albums and size 10, page 3 gives start 20 and end
				// 30, which is clamped to 25, so items 20 to 24 are returned. Page 4 gives start
				// 30, which exceeds 25 and fails. A start exactly equal to the list size yields an
				// empty page rather than a failure.
				if (start > albums.size()) {// out of range
					callback.onFailure(page, new ApiException("Data out of range."));
					return;
				}
				// calc the end pos
				int end = start + size;
				if (end > albums.size()) {
					end = albums.size();
				}
				// drop invalid
				List<Album> validAlbums = QAlbum.filter(albums.subList(start, end));

				callback.onSuccess(page, validAlbums);
				

			} else if (operation == TaskInfo.TaskOperation.GET_TASK) {
				callback.onFailure(page, new ApiException("request fail!!!"));
			}
		} else {
			return;
		}
	}
	@Override
	public void loadDataAsync(int page, int pageCount,
			IVrsCallback<ApiResultChannelPlayList> iVrsCallback) {
	}
	@Override
	public String getBackground() {
		return null;
	}
	@Override
	public IAlbumSet getSearchAlbumSet(Tag mTag) {
		return null;
	}
	@Override
	public void loadDataAsync(IChannelLabelsCallback callback, Tag tag) {
	}
	@Override
	public boolean isRunPlayList() {
		return false;
	}
}
