/*
 * Serializable model carrying three strings: code, sign and data, each empty by default.
 */
package com.velreren.tvapi.vrs.model;

public class CheckVipAccount extends Model {
	private static final long serialVersionUID = 1L;
	
	public String code = "";
	public String sign = "";
	public String data = "";
}
