/*
 * Serializable model with two strings, t and date, both null by default.
 */
package com.velreren.tvapi.vrs.model;

public class DeadLine extends Model {
	private static final long serialVersionUID = 1L;

	public String t = null;
	public String date = null;
}
