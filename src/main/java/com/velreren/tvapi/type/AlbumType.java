/*
 * Distinguishes two kinds, ALBUM and VIDEO, with no attached data.
 */
package com.velreren.tvapi.type;

/** 专辑类型 */
public enum AlbumType {
	ALBUM, VIDEO
}
