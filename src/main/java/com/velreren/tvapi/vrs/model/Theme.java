/*
 * Recommendation theme bound from JSON: id, name, source and type plus reason and entity lists;
 * each Reason carries only a name.
 */
package com.velreren.tvapi.vrs.model;

import java.util.List;

/** 推荐主题 */
public class Theme extends Model {
	private static final long serialVersionUID = 1L;

	public String id;
	public String name;
	public int source;
	public String type;
	public List<Reason> reason;
	public List<Entity> entities;

	/** 推荐理由 */
	public static class Reason extends Model {
		private static final long serialVersionUID = 1L;

		public String name;
	}
}
