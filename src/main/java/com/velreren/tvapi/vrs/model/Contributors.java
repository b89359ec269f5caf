/*
 * Serializable model of one contributor: id, name and a list of role strings.
 */
package com.velreren.tvapi.vrs.model;

import java.util.List;

public class Contributors extends Model{

	private static final long serialVersionUID = 1L;
	public String id = "";
	public String name = "";
	public List<String> roles;
}
