/*
 * An Album subclass adding no fields, only its own serialVersionUID.
 */
package com.velreren.tvapi.vrs.model;

import com.velreren.tvapi.tv2.model.Album;

public class CollectAlbum extends Album {
	private static final long serialVersionUID = 1L;
}
