/*
 * Serializable package model: pid, app_id, url, promotion and serviceCode strings default empty;
 * the ints and isAutoRenew use language defaults.
 */
package com.velreren.tvapi.vrs.model;

public class OnePackage extends Model {
	private static final long serialVersionUID = 1L;

	public String pid = "";
	public String app_id= "";
	public int price;
	public int originPrice;
	public int amount;
	public int unit;
	public int payType;
	public String url= "";
	public int sort;
	public String promotion= "";
	public int recommend;
	public String serviceCode = "";
	public boolean isAutoRenew;
}
