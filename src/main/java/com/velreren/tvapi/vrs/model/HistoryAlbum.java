/*
 * Adds nothing to Album except its own fixed serialVersionUID.
 */
package com.velreren.tvapi.vrs.model;

import com.velreren.tvapi.tv2.model.Album;

/** 播放记录中的专辑 */
public class HistoryAlbum extends Album {
	private static final long serialVersionUID = 1L;
}
