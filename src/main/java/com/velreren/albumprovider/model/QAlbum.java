/*
 * Turns offline download records into QAlbum copies and filters album lists. loadOfflineAlbum
 * skips null entries and uses reflection to copy each non-static field declared by Album from the
 * OfflineAlbum onto a new QAlbum. The copy is shallow, so referenced objects are shared, and
 * fields declared only in subclasses are not copied. filter keeps the albums whose tvQid is
 * non-empty.
 */
package com.velreren.albumprovider.model;

import com.velreren.tvapi.tv2.model.Album;
import com.velreren.video.downloader.model.OfflineAlbum;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/** 离线/周末影院列表中的专辑：离线任务的 Album 字段的副本 */
public class QAlbum extends Album {
	private static final long serialVersionUID = 1L;

	public static List<QAlbum> loadOfflineAlbum(List<OfflineAlbum> offlineAlbums) {
		List<QAlbum> list = new ArrayList<QAlbum>();
		for (OfflineAlbum offline : offlineAlbums) {
			if (offline == null) {
				continue;
			}
			QAlbum album = new QAlbum();
			for (Field field : Album.class.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				try {
					field.setAccessible(true);
					field.set(album, field.get(offline));
				} catch (IllegalAccessException e) {
					// A reflection access failure is rethrown unchecked, which ends the whole
					// conversion.
					throw new IllegalStateException(e);
				}
			}
			list.add(album);
		}
		return list;
	}

	// 丢掉无效的专辑（空的或没有tvQid的）
	public static List<Album> filter(List<? extends Album> albums) {
		List<Album> list = new ArrayList<Album>();
		for (Album album : albums) {
			// Example: [null, an album with tvQid "", an album with tvQid "20101"] keeps only the
			// last. The result is always a new list.
			if (album != null && album.tvQid != null && album.tvQid.length() > 0) {
				list.add(album);
			}
		}
		return list;
	}
}
