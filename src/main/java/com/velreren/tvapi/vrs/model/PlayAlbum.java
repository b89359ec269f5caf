/*
 * A Model subclass declaring only a serialVersionUID and no fields.
 */
package com.velreren.tvapi.vrs.model;

public class PlayAlbum extends Model {
	private static final long serialVersionUID = 1L;
}
