/*
 * Serializable model pairing an id with a msg, both empty by default.
 */
package com.velreren.tvapi.vrs.model;

public class FailData extends Model{
	
	private static final long serialVersionUID = 1L;

	public String id = "";
	public String msg = "";
}
