/*
 * A channel resource that loads its channel labels through an IVrsCallback. It can also return an
 * IAlbumPlayListSet for a given id and category, and reports its layout kind.
 */
package com.velreren.albumprovider.base;

import com.velreren.albumprovider.model.QLayoutKind;
import com.velreren.tvapi.vrs.IVrsCallback;
import com.velreren.tvapi.vrs.result.ApiResultChannelLabels;

public interface IChannelResourceSet {
	void loadDataAsync(IVrsCallback<ApiResultChannelLabels> callback);

	IAlbumPlayListSet getPlayListSet(String id, String category);

	String getChannelId();

	String getResourceId();

	String getName();

	String getImage();

	QLayoutKind getLayoutKind();

	boolean isRunPlayList();

}
