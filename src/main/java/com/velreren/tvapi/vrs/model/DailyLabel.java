/*
 * Serializable label model: int id plus name, desc, channelId and tagSet strings.
 */
package com.velreren.tvapi.vrs.model;

public class DailyLabel extends Model {
	private static final long serialVersionUID = 1L;
	
	public int id = 0;
	public String name = "";
	public String desc = "";
	public String channelId = "";
	public String tagSet = "";

}
