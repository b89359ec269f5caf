/*
 * A search result set that loads results page by page and can return a related people set for an
 * API name and category name.
 */
package com.velreren.albumprovider.base;

/**
 * 搜索结果集。
 *
 */
public interface ISearchAlbumSet extends IAlbumSet {
	void loadDataNewAsync(int pageNo, int currentPage, int pageSize, IAlbumCallback callback);

	ISearchAlbumSet getPeopleSet(String apiName, String categoryName);
}
