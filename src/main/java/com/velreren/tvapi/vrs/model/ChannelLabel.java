/*
 * A Model subclass with no fields beyond its serialVersionUID.
 */
package com.velreren.tvapi.vrs.model;

public class ChannelLabel extends Model {
	private static final long serialVersionUID = 1L;
}
