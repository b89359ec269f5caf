/*
 * AlbumProviderApi implements this with fixed strings, one for each source.
 */
package com.velreren.albumprovider.model;

/** 各数据源（频道）的显示名 */
public interface ILanguage {
	String getFavouritesName();

	String getOfflineName();

	String getPlayHistoryName();

	String getWeekendName();
}
