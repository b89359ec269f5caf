/*
 * Serializable key-value model for a group: template_id, three int sub-template values, card_name
 * and tvBackgroundUrl.
 */
package com.velreren.tvapi.vrs.model;

public class GroupKvs extends Model{
	private static final long serialVersionUID = 1L;

	public String template_id;
	public int sub_template_tid;
	public int sub_template_chid;
	public int sub_template_cid;
	public String card_name;
	public String tvBackgroundUrl;
}
