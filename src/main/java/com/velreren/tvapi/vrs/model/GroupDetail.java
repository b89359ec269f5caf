/*
 * Serializable model joining an id, its GroupKvs and a list of ResourceGroup items.
 */
package com.velreren.tvapi.vrs.model;

import java.util.List;

public class GroupDetail extends Model {
	private static final long serialVersionUID = 1L;
	
	public String id; // 如果是英文，可能是模板名。如果是数字，可能是频道ID
	public GroupKvs kvs;
	public List<ResourceGroup> items;
}
