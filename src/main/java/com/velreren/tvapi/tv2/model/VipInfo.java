/*
 * Model subclass adding no fields, only a fixed serialization version.
 */
package com.velreren.tvapi.tv2.model;

public class VipInfo extends Model {
	private static final long serialVersionUID = 1L;
}
