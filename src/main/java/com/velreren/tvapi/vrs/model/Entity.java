/*
 * Serializable model with id, watchTime, four score strings and an int source.
 */
package com.velreren.tvapi.vrs.model;

public class Entity extends Model {
	private static final long serialVersionUID = 1L;

	public String id;
	public String iscore;
	public String watchTime;
	public String pscore;
	public String scored;
	public int source;
	public String dscore;
}
