/*
 * Declares a model subclass that adds nothing beyond its serial version.
 */
package com.velreren.tvapi.tv2.model;

public class Prop extends Model {
	private static final long serialVersionUID = 1L;
}
