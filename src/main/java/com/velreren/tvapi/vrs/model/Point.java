/*
 * Serializable point model holding x and y as strings, not numbers.
 */
package com.velreren.tvapi.vrs.model;

public class Point extends Model{
	private static final long serialVersionUID = 1L;
	
	public String x;
	public String y;

}
