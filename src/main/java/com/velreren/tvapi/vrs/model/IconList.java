/*
 * Model subclass with three public string fields, each null until assigned.
 */
package com.velreren.tvapi.vrs.model;

public class IconList extends Model{

	private static final long serialVersionUID = 1L;
	
	public String m;
	public String l;
	public String s;

}
