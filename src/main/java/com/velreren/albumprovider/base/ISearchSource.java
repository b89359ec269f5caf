/*
 * A search source that holds a keyword and builds a result set for each API name and category
 * name.
 */
package com.velreren.albumprovider.base;

/**
 * 搜索的抽象数据源。
 *
 */
public interface ISearchSource {
	ISearchAlbumSet getAlbumSet(String apiName, String categoryName);

	String getKeyword();
}
