/*
 * A favourites source that chooses its album set from a new-favourites flag and a user id.
 */
package com.velreren.albumprovider.base;

/**
 * 收藏列表的抽象数据源。
 *
 */
public interface IFavouritesSource extends IAlbumSource {
	IAlbumSet getAlbumSet(boolean isNewFav, String uid);
}
