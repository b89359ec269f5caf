package com.velreren.tvapi.vrs.model;

public class CollectAlbum extends Model {
	private static final long serialVersionUID = 1L;
}
