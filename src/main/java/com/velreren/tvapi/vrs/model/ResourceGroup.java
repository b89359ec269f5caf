/*
 * A Model subclass that declares nothing but its serialVersionUID.
 */
package com.velreren.tvapi.vrs.model;

public class ResourceGroup extends Model {
	private static final long serialVersionUID = 1L;
}
