/*
 * Loads one page of albums for a hot-list tag. loadDataAsync runs TVApi.topList on a ThreadUtils
 * worker. The inner ApiCallback stores the total and search counts on the enclosing set, then
 * hands the album list or a failure to the caller's IAlbumCallback. Tag id, name and layout come
 * from the constructor's tag, and the play-list and label loads do nothing.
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

public class AlbumHotSet implements IAlbumSet
{

	public String mChannelId = "";

	public String mName = "";

	public Tag mTag = null;

	public int mItemsCount = 0;

	public int mItemsSearchCount = 0;


	/**
	 * The tag must be non-null, because the tag getters and loadDataAsync dereference it.
	 */
	public AlbumHotSet(String channelId, String channelName, Tag tag)
	{
		mChannelId = channelId;
		mName = channelName;
		mTag = tag;
	}

	@Override
	public int getSearchCount(){
		return mItemsSearchCount;
	}

	@Override
	public String getBackground(){return null;};

	@Override
	public IAlbumSet getSearchAlbumSet(Tag tag){return null;}

	@Override
	public boolean isRunPlayList(){return false;};

	@Override
	public String getTagId()
	{
		return mTag.getID();
	}

	@Override
	public String getTagName()
	{
		return mTag.getName();
	}

	@Override
	public int getAlbumCount()
	{
		return mItemsCount;
	}

	@Override
	public QLayoutKind getLayoutKind()
	{
		return mTag.getLayout();
	}

	@Override
	public boolean isAggregation()
	{
		return false;
	}

	@Override
	public void loadDataAsync(final int requestId, final int pageSize, final IAlbumCallback callback)
	{
		// Checked before scheduling, so a missing callback fails on the caller's thread rather
		// than inside the worker.
		if (callback == null)
		{
			throw new NullPointerException("A callback is needed for AlbumProvider");
		}

		ThreadUtils.execute(new Runnable()
		{
			@Override
			public void run()
			{
				// pageSize is sent as a string, and mTag is read when the task runs, not when it
				// is queued.
				TVApi.topList.call(new ApiCallback(requestId, callback), mTag.getID(),
						"wee",
						String.valueOf(pageSize)
				);
			}
		});
	}

	@Override
	public void loadDataAsync(int startIndex, int num,
			IVrsCallback<ApiResultChannelPlayList> callback)
	{

	}

	@Override
	public List<Tag> getTagList()
	{
		return SourceTool.getHotChannelTags();
	}

	@Override
	public void loadDataAsync(IChannelLabelsCallback callback,Tag tag)
	{

	}

	class ApiCallback implements IApiCallback<ApiResultAlbumList>
	{
		private IAlbumCallback callback;

		private int requestId;

		ApiCallback(int requestId, IAlbumCallback callback)
		{
			this.requestId = requestId;
			this.callback = callback;
		}

		@Override
		public void onSuccess(ApiResultAlbumList result)
		{
			// Counts are set before the callback fires, so the listener can read getAlbumCount and
			// getSearchCount. A null result reports failure and leaves the counts unchanged.
			if (result != null)
			{
				// 赋值总个数
				mItemsCount = result.total;
				// A non-empty docs overrides the search count. For example, total 120 with docs
				// "80" gives an album count of 120 and a search count of 80.
				if (null != result.docs && !result.docs.equals("")) {
					mItemsSearchCount = Integer.valueOf(result.docs);
					} else {
						mItemsSearchCount = result.total;
					}

				if (result.data != null)
				{
					callback.onSuccess(requestId, result.getAlbumList());
				}
				else
				{
					callback.onFailure(requestId, new ApiException("data is null!"));
				}
			}
			else
			{
				callback.onFailure(requestId, new ApiException("data is null!"));
			}
		}

		@Override
		public void onException(ApiException e)
		{
			// Error code "E000012" becomes a successful empty list, and every other error goes to
			// onFailure unchanged.
			if ("E000012".equals(e.getCode()))
			{
				callback.onSuccess(requestId, new ArrayList<>());
			}
			else
			{
				callback.onFailure(requestId, e);
			}
		}
	}
}
