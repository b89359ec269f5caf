/*
 * A Model subclass declaring only a serialVersionUID and no fields.
 */
package com.velreren.tvapi.vrs.model;

public class WeatherResult extends Model {
	private static final long serialVersionUID = 1L;
}
