/*
 * Serializable model bundling a Config, a vip string and a long timestamp.
 */
package com.velreren.tvapi.vrs.model;

public class Ctl extends Model{

	private static final long serialVersionUID = 1L;
	public Config configs;
	public String vip;
	public long timestamp;

}
