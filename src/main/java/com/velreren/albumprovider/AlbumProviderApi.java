/*
 * Holds two process-wide objects created when the class loads. The ILanguage returns fixed display
 * names for the favourites, offline, play-history and weekend sources. The IAlbumProvider's
 * getProperty reads AlbumProviderPropertyHolder on each call, so a property set later on the
 * holder is seen through it.
 */
package com.velreren.albumprovider;

import com.velreren.albumprovider.base.IAlbumProvider;
import com.velreren.albumprovider.logic.AlbumProviderProperty;
import com.velreren.albumprovider.logic.AlbumProviderPropertyHolder;
import com.velreren.albumprovider.model.ILanguage;

/**
 * AlbumProvider 的入口：显示名和设置（debug 等）。
 */
public class AlbumProviderApi {

	private static final ILanguage languages = new ILanguage() {
		@Override
		public String getFavouritesName() {
			return "我的收藏";
		}

		@Override
		public String getOfflineName() {
			return "离线视频";
		}

		@Override
		public String getPlayHistoryName() {
			return "播放记录";
		}

		@Override
		public String getWeekendName() {
			return "周末影院";
		}
	};

	private static final IAlbumProvider albumProvider = new IAlbumProvider() {
		@Override
		public AlbumProviderProperty getProperty() {
			return AlbumProviderPropertyHolder.getProperty();
		}
	};

	public static ILanguage getLanguages() {
		return languages;
	}

	public static IAlbumProvider getAlbumProvider() {
		return albumProvider;
	}
}
