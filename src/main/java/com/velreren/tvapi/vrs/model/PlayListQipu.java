/*
 * Serializable play list model: a PlayAlbum list, a ChannelTable, background URL, image style and
 * int pages and size.
 */
package com.velreren.tvapi.vrs.model;

import java.util.List;

public class PlayListQipu extends Model{

	private static final long serialVersionUID = 1L;

	public String tvBackgroundUrl = "";
	public String imageStyle = "";
	public List<PlayAlbum> plst;
	public ChannelTable channel;
	public int pages = 0;
	public int size = 0;
}
