package com.velreren.albumprovider.base;

/**
 * 播放历史结果集。
 *
 */
public interface IPlayHistoryAlbumSet extends IAlbumSet {
	void loadDataNewAsync(String uid, int pageNum, int pageSize, String deviceID, int provider, IAlbumCallback cb);

	void loadNoLoginDataNewAsync(String deviceID, int pageNo, String albumIds, int pageSize, IAlbumCallback callback);
}
