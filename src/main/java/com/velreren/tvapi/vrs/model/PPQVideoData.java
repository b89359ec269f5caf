/*
 * Serializable page of UGCVideo entries with an int next_cursor.
 */
package com.velreren.tvapi.vrs.model;

import java.util.List;

public class PPQVideoData extends Model {

	private static final long serialVersionUID = 1L;
	public List<UGCVideo> videos;
	public int next_cursor;
}
