/*
 * A play-history result set that loads pages by user id and token when logged in, or by ckuid and
 * limit otherwise.
 */
package com.velreren.albumprovider.base;

/**
 * 播放历史结果集。
 *
 */
public interface IPlayHistoryAlbumSet extends IAlbumSet {
	void loadDataNewAsync(String uid, int pageNum, int pageSize, String token, int mode, IAlbumCallback cb);

	void loadNoLoginDataNewAsync(String ckuid, int limit, String only_long, int vp, IAlbumCallback callback);
}
