/*
 * Loads a user's favourite albums page by page through the VRS collect-list calls and reports each
 * page to an IAlbumCallback. loadDataNewAsync and loadNoLoginDataNewAsync both go through load,
 * which checks arguments on the caller's thread and then runs the request via ThreadUtils.execute.
 * The inner ApiCallback writes the server's total into albumCount, which later loads use for their
 * range check. The other IAlbumSet methods return null or false, or do nothing.
 */
package com.velreren.albumprovider.logic.set;

import com.velreren.albumprovider.base.IAlbumCallback;
import com.velreren.albumprovider.base.IAlbumSet;
import com.velreren.albumprovider.base.IChannelLabelsCallback;
import com.velreren.albumprovider.base.IFavouritesAlbumSet;
import com.velreren.albumprovider.model.QLayoutKind;
import com.velreren.albumprovider.model.Tag;
import com.velreren.tvapi.vrs.IVrsCallback;
import com.velreren.tvapi.vrs.UserHelper;
import com.velreren.tvapi.vrs.result.ApiResultChannelPlayList;
import com.velreren.tvapi.vrs.result.ApiResultCollectList;
import com.velreren.video.api.ApiException;
import com.velreren.video.utils.ThreadUtils;

import java.util.List;

/**
 * 收藏结果集：登录用户按uid，未登录按设备id，分页。
 */
public class AlbumFavoritesSet implements IFavouritesAlbumSet {
	/**
	 * albumCount stays 0 until a page succeeds; while it is 0, SetTool.isOutOfRange lets every
	 * page through. getAlbumCount and getSearchCount both return it.
	 */
	private int albumCount = 0;
	private QLayoutKind layoutKind = QLayoutKind.PORTRAIT;

	public AlbumFavoritesSet(boolean isSearchable) {
	}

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
	public boolean isAggregation() {
		return false;
	}

	@Override
	public QLayoutKind getLayoutKind() {
		return layoutKind;
	}

	@Override
	public void loadDataAsync(int page, int pageSize, IAlbumCallback callback) {
	}

	@Override
	public void loadDataNewAsync(String uid, int page, int pageSize, IAlbumCallback callback) {
		load(true, uid, page, pageSize, callback);
	}

	@Override
	public void loadNoLoginDataNewAsync(String deviceID, int page, int pageSize, IAlbumCallback callback) {
		load(false, deviceID, page, pageSize, callback);
	}

	/**
	 * The checks run in order on the caller's thread. A null callback throws NullPointerException
	 * at once. A page or pageSize below 1, or a page starting past a known total, calls onFailure
	 * synchronously and returns without sending a request. Example: with albumCount 25 and
	 * pageSize 10, page 4 starts at 30 ≥ 25 and fails, while page 3 starts at 20 and is sent.
	 */
	private void load(final boolean login, final String id, final int page, final int pageSize, IAlbumCallback callback) {
		if (callback == null) {
			throw new NullPointerException("A callback is needed for AlbumProvider");
		}
		if (!SetTool.isCorrectParams(callback, page, pageSize))
			return;
		if (SetTool.isOutOfRange(callback, albumCount, page, pageSize))
			return;

		// The callback is built before the thread starts and carries the requested page, which
		// every answer reports back.
		final ApiCallback apiCallback = new ApiCallback(page, callback);
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				if (login) {
					// Page and pageSize are sent as decimal strings; for example, page 2 becomes
					// "2".
					UserHelper.collectListForUser.call(apiCallback, id, page + "", pageSize + "");
				} else {
					UserHelper.collectListForAnonymity.call(apiCallback, id, page + "", pageSize + "");
				}
			}
		});
	}

	/**
	 * A non-static inner class, so it can write albumCount of the set that created it.
	 */
	class ApiCallback implements IVrsCallback<ApiResultCollectList> {
		private IAlbumCallback callback;
		private int page;

		ApiCallback(int page, IAlbumCallback callback) {
			this.page = page;
			this.callback = callback;
		}

		@Override
		public void onSuccess(ApiResultCollectList result) {
			// A null result or null collect-list data becomes onFailure with "data is null!".
			// Otherwise the server's cnt replaces albumCount before onSuccess, so the next load
			// range-checks against it.
			if (result != null && result.getCollectListData() != null) {
				albumCount = result.getCollectListData().cnt;
				callback.onSuccess(page, result.getAlbumList());
			} else {
				callback.onFailure(page, new ApiException("data is null!"));
			}
		}

		@Override
		public void onException(ApiException e) {
			callback.onFailure(page, e);
		}
	}

	@Override
	public List<Tag> getTagList() {
		return null;
	}

	@Override
	public void loadDataAsync(int page, int pageSize,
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
