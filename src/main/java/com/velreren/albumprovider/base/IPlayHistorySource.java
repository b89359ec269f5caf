/*
 * A play-history source that returns an album set either by flag and user id, or by device id.
 */
package com.velreren.albumprovider.base;

/**
 * 播放历史的抽象数据源。
 *
 */
public interface IPlayHistorySource extends IAlbumSource {
	IAlbumSet getAlbumSet(boolean isNewFav, String uid);

	IAlbumSet getAlbumSet(String deviceId);
}
