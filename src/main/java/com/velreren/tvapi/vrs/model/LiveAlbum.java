/*
 * Serializable live album model: string descriptors plus purType, payMark and boss ints.
 */
package com.velreren.tvapi.vrs.model;

public class LiveAlbum extends Model{

	private static final long serialVersionUID = 1L;
	public String id = "";
	public String name = "";
	public String type = "";
	public String liveType = "";
	public String duration = "";
	public String vid = "";
	public int purType = 0;
	/**
	 * Has no initializer but still starts at 0, the int default.
	 */
	public int payMark;
	public int boss = 0;
}
