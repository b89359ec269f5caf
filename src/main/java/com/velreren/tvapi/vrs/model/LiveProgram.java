/*
 * Serializable model of one program: a name with startTime and endTime strings.
 */
package com.velreren.tvapi.vrs.model;

public class LiveProgram extends Model {

	private static final long serialVersionUID = 1L;
	public String startTime = "";
	public String name = "";
	public String endTime = "";
}
