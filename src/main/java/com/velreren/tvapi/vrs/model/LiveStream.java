/*
 * Serializable model of one stream: steamType, url and an int bid.
 */
package com.velreren.tvapi.vrs.model;

public class LiveStream extends Model{

	private static final long serialVersionUID = 1L;
	public String steamType = "";
	public String url = "";
	public int bid = 0;
}
