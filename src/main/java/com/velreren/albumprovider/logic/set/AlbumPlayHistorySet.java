/*
 * Fetches play history either for a signed-in user with paging or for an anonymous device id with
 * a limit, and turns each response into albums for an IAlbumCallback. Both paths run a UserHelper
 * request on a ThreadUtils worker and report through an inner callback that also updates
 * albumCount. The signed-in path reads albumCount on its next call to reject out-of-range pages.
 * In debug mode neither path contacts the service; each reports a failure built from a fixed
 * ApiException instead. The layout is always portrait.
 */
package com.velreren.albumprovider.logic.set;

import com.velreren.albumprovider.AlbumProviderApi;
import com.velreren.albumprovider.base.IAlbumCallback;
import com.velreren.albumprovider.base.IAlbumSet;
import com.velreren.albumprovider.base.IChannelLabelsCallback;
import com.velreren.albumprovider.base.IPlayHistoryAlbumSet;
import com.velreren.albumprovider.model.QLayoutKind;
import com.velreren.albumprovider.model.Tag;
import com.velreren.tvapi.vrs.IVrsCallback;
import com.velreren.tvapi.vrs.UserHelper;
import com.velreren.tvapi.vrs.result.ApiResultChannelPlayList;
import com.velreren.tvapi.vrs.result.ApiResultHistoryList;
import com.velreren.tvapi.vrs.result.ApiResultHistoryListForUser;
import com.velreren.video.api.ApiException;
import com.velreren.video.utils.ThreadUtils;

import java.util.List;

public class AlbumPlayHistorySet implements IPlayHistoryAlbumSet {
	/**
	 * Set by whichever history response arrived last: the signed-in total or the anonymous list
	 * size. It starts at 0.
	 */
	private int albumCount = 0;
	private QLayoutKind layoutKind = QLayoutKind.PORTRAIT;

	public AlbumPlayHistorySet(boolean isSearchable) {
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
	public void loadDataNewAsync(final String userId, final int page, final int pageSize,
			final String token, final int mode, IAlbumCallback callback) {
		if (callback == null) {
			throw new NullPointerException("A callback is needed for AlbumProvider");
		}
		// check params
		if (!SetTool.isCorrectParams(callback, page, pageSize))
			return;
		// drop invalid
		if (SetTool.isOutOfRange(callback, albumCount, page, pageSize))
			return;
		// Debug mode stops before the network call and hands the callback a fixed exception for
		// the requested page.
		if (AlbumProviderApi.getAlbumProvider().getProperty().isDebug()) {
			ApiException exception = new ApiException("", "", "-50",
					"http://l.rcd.history.example/apis/rc/getallrc?terminalId=52&dp=1&auth=xxx&pageNum=0&pageSize=120&vp=1&only_long=0");
			callback.onFailure(page, exception);
			return;
		}

		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				// Every numeric parameter, mode included, is sent as a decimal string.
				UserHelper.historyListForUser.call(new ApiCallbackNew(page, callback), userId, page + "", pageSize + "", token, mode + "");

			}
		});

	}

	class ApiCallbackNew implements IVrsCallback<ApiResultHistoryListForUser> {
		private IAlbumCallback callback;
		private int page;

		ApiCallbackNew(int page, IAlbumCallback callback) {
			this.page = page;
			this.callback = callback;
		}

		@Override
		public void onSuccess(ApiResultHistoryListForUser result) {
			if (result != null) {
				// The total comes from result.data, so the next load's range check uses the
				// server's count, not this page's size.
				albumCount = result.data.total;
			}
			if (result != null) {
				// Any non-null result counts as success; only a null result is reported as a
				// failure.
				List albumList = result.getAlbumList();
				callback.onSuccess(page, albumList);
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
	public void loadNoLoginDataNewAsync(final String ckuid, final int limit, final String only_long,
			final int vp, IAlbumCallback callback) {
		if (callback == null) {
			throw new NullPointerException("A callback is needed for AlbumProvider");
		}

		// Unlike the signed-in path, this one skips the SetTool checks, since limit is the only
		// size it sends.
		if (AlbumProviderApi.getAlbumProvider().getProperty().isDebug()) {
			ApiException exception = new ApiException("", "E000054", "200",
					"http://nl.rcd.history.example/apis/urc/getrc?terminalId=52&dp=1&ckuid=xxx&limit=50&vp=1&only_long=0");
			// The debug failure is reported for page 1, while the real responses below use page 0.
			callback.onFailure(1, exception);
			return;
		}

		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				UserHelper.historyListForAnonymity.call(new ApiCallbackNoLoginNew(callback), ckuid, limit + "", only_long, vp + "");

			}
		});
	}

	/**
	 * Carries no page number. The anonymous request is not paged, so both success and failure are
	 * reported as page 0.
	 */
	class ApiCallbackNoLoginNew implements IVrsCallback<ApiResultHistoryList> {
		private IAlbumCallback callback;

		ApiCallbackNoLoginNew(IAlbumCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onSuccess(ApiResultHistoryList result) {
			if (result != null) {
				List albumList = result.getAlbumList();
				// Here albumCount is simply the size of the returned list, as no separate total is
				// read from this response.
				albumCount = albumList.size();
				callback.onSuccess(0, albumList);
			} else {
				callback.onFailure(0, new ApiException("data is null!"));
			}
		}

		@Override
		public void onException(ApiException e) {
			callback.onFailure(0, e);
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
