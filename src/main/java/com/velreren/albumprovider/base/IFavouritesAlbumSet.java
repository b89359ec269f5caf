/*
 * A favourites result set that loads pages either by user id or, when not logged in, by device id.
 */
package com.velreren.albumprovider.base;

/**
 * 收藏结果集。
 *
 */
public interface IFavouritesAlbumSet extends IAlbumSet {
	void loadDataNewAsync(String uid, int pageNum, int pageSize, IAlbumCallback cb);

	void loadNoLoginDataNewAsync(String deviceID, int pageNo, int pageSize, IAlbumCallback callback);
}
