/*
 * A named play list that loads its albums asynchronously into an IAlbumCallback and also reports
 * its layout kind.
 */
package com.velreren.albumprovider.base;

import com.velreren.albumprovider.model.QLayoutKind;

public interface IAlbumPlayListSet {
	void loadDataAsync(IAlbumCallback callback);

	String getPlayListId();

	String getName();

	QLayoutKind getLayoutKind();

	boolean isRunPlayList();

}
