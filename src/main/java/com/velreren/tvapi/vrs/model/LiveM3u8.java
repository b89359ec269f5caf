/*
 * Serializable live channel model linking an id and name to its LiveProgram and LiveStream list.
 */
package com.velreren.tvapi.vrs.model;

import java.util.List;

public class LiveM3u8 extends Model{

	private static final long serialVersionUID = 1L;
	public String id = "";
	public String name = "";
	public LiveProgram program;
	public List<LiveStream> streams;
}
