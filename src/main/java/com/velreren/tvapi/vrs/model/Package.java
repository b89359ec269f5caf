/*
 * Serializable package model with eight string fields, each empty by default; price and
 * originPrice are text here, unlike the ints in OnePackage.
 */
package com.velreren.tvapi.vrs.model;

public class Package extends Model {
	private static final long serialVersionUID = 1L;

	public String code = "";
	public String name = "";
	public String period = "";
	public String periodUnit= "";
	public String price= "";
	public String originPrice = "";
	public String type = "";
	public String payUrl= "";

}
