/*
 * Serializable model holding w, c and a list of Area values.
 */
package com.velreren.tvapi.vrs.model;

import java.util.List;

public class City extends Model{
	
	private static final long serialVersionUID = 1L;
	public int w = 0;
	public String c = "";
	public List<Area> ds;
	
}
