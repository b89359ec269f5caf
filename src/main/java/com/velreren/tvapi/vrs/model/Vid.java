/*
 * A single vid and vd pair; M3u8Info compares the vd values.
 */
package com.velreren.tvapi.vrs.model;

/** 一种码流：vid 与清晰度 vd */
public class Vid extends Model {
	private static final long serialVersionUID = 1L;

	public String vid;
	public int vd;
}
