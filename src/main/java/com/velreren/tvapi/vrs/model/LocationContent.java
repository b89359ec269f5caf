/*
 * Serializable location model joining a Point, an address string and an AddressDetail.
 */
package com.velreren.tvapi.vrs.model;

public class LocationContent extends Model{
	private static final long serialVersionUID = 1L;

	public Point point;
	public String address;
	public AddressDetail address_detail;
}
