/*
 * Serializable model mapping string keys to VipBidInfo entries in configs.
 */
package com.velreren.tvapi.vrs.model;

import java.util.Map;

public class Config extends Model {
	private static final long serialVersionUID = 1L;
	
	public Map<String, VipBidInfo> configs;
	
}
