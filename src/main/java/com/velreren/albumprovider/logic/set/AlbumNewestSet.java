/*
 * Loads one channel tag's newest albums a page at a time from the TVApi newest list and hands them
 * to an IAlbumCallback. loadDataAsync runs the request on a ThreadUtils worker. The inner
 * ApiCallback first records the response totals into the set's public count fields and then
 * reports the page. As a result, getAlbumCount and getSearchCount reflect whichever response
 * arrived most recently. Tag id, name and layout all come from the Tag given to the constructor.
 */
package com.velreren.albumprovider.logic.set;

import com.velreren.albumprovider.base.IAlbumCallback;
import com.velreren.albumprovider.base.IAlbumSet;
import com.velreren.albumprovider.base.IChannelLabelsCallback;
import com.velreren.albumprovider.logic.source.SourceTool;
import com.velreren.albumprovider.model.QLayoutKind;
import com.velreren.albumprovider.model.Tag;
import com.velreren.tvapi.tv2.TVApi;
import com.velreren.tvapi.tv2.result.ApiResultAlbumList;
import com.velreren.tvapi.vrs.IVrsCallback;
import com.velreren.tvapi.vrs.result.ApiResultChannelPlayList;
import com.velreren.video.api.ApiException;
import com.velreren.video.api.IApiCallback;
import com.velreren.video.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/***
 * Program type：Channel Newest
 * 
 */

public class AlbumNewestSet implements IAlbumSet {
	public String mChannelId = "";
	public String mName = "";
	/**
	 * Required. getTagId, getTagName, getLayoutKind and the page request all dereference it.
	 */
	public Tag mTag = null;

	/**
	 * Total from the last response. It stays 0 until one arrives, and overlapping loads overwrite
	 * each other's values.
	 */
	public int mItemsCount = 0;
	public int mItemsSearchCount = 0;
	
	public AlbumNewestSet(String channelId, String name, Tag tag) {
		this.mChannelId = channelId;
		this.mName = name;
		this.mTag = tag;
	}
	
	@Override
	public String getTagId() {
		return mTag.getID();
	}

	@Override
	public String getTagName() {
		return mTag.getName();
	}

	@Override
	public int getAlbumCount() {
		return mItemsCount;
	}

	@Override
	public int getSearchCount() {
		return mItemsSearchCount;
	}

	@Override
	public QLayoutKind getLayoutKind() {
		return this.mTag.getLayout();
	}
	@Override
	public boolean isAggregation() {
		return false;
	}
	@Override
	public List<Tag> getTagList() {
		// Comes from SourceTool's hot channel tags, whatever mTag this set was built with.
		return SourceTool.getHotChannelTags();
	}

	@Override
	public void loadDataAsync(final int page, final int pageSize, IAlbumCallback callback) {
		if (callback == null) {
			throw new NullPointerException("A callback is needed for AlbumProvider");
		}

		// The request is made off the caller's thread, with page and pageSize sent as decimal
		// strings alongside the tag id. Results come back through ApiCallback.
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				TVApi.newestList.call(new ApiCallback(page, callback), mTag.getID(), String.valueOf(page), String.valueOf(pageSize));
			}
		});
	}

	/**
	 * Binds one request's page number to its callback, so each result is reported against the page
	 * that was asked for.
	 */
	class ApiCallback implements IApiCallback<ApiResultAlbumList> {
		private IAlbumCallback callback;
		private int page;

		ApiCallback(int page, IAlbumCallback callback) {
			this.page = page;
			this.callback = callback;
		}

		@Override
		public void onSuccess(ApiResultAlbumList apiResultAlbumList) {

			if (apiResultAlbumList != null) {
				mItemsCount = apiResultAlbumList.total;
				// When docs is present and non-empty it is parsed as the search count. For
				// example, total 120 with docs "45" gives counts 120 and 45, while a null or empty
				// docs makes both 120.
				if (apiResultAlbumList.docs != null && !apiResultAlbumList.docs.equals("")) {
					mItemsSearchCount = Integer.valueOf(apiResultAlbumList.docs);
				}
				else {
					mItemsSearchCount = apiResultAlbumList.total;
				}
			}
			// 如果没有数据data就会为null
			if (apiResultAlbumList != null && apiResultAlbumList.data != null) {
				callback.onSuccess(page, apiResultAlbumList.getAlbumList());
			} 
			else {
				callback.onFailure(page, new ApiException("data is null!"));
			}
		}

		@Override
		public void onException(ApiException e) {
			// Only this one error code becomes an empty page. Any other exception reaches the
			// callback as a failure for the same page.
			if ("E000012".equals(e.getCode())) {
				// 请求到data为空的时候，TVApi抛出了异常,但这里返回空集合,便于送给adapter处理分页
				callback.onSuccess(page, new ArrayList<>());
			} else
				callback.onFailure(page, e);
		}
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
	public void loadDataAsync(int page, int pageSize,
			IVrsCallback<ApiResultChannelPlayList> iVrsCallback) {
	}
	
	@Override
	public void loadDataAsync(IChannelLabelsCallback callback, Tag tag) {
		
	}

	@Override
	public boolean isRunPlayList() {
		return false;
	}
	
}
