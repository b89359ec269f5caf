/*
 * A channel play list that loads its content one page at a time through an IVrsCallback.
 */
package com.velreren.albumprovider.base;

import com.velreren.tvapi.vrs.IVrsCallback;
import com.velreren.tvapi.vrs.result.ApiResultChannelPlayList;

public interface IChannelPlayListSet {
	/**
	 * pageNo and pageSize select the page, and the result arrives through the callback.
	 */
	void loadDataAsync(int pageNo, int pageSize, IVrsCallback<ApiResultChannelPlayList> callback);

	String getChannelId();

	String getResourceId();

	String getName();

	String getImage();

	boolean isRunPlayList();

}
