/*
 * Empty Serializable base class that each other model class shown extends.
 */
package com.velreren.tvapi.vrs.model;

import java.io.Serializable;

public class Model implements Serializable {

	private static final long serialVersionUID = 1L;
}
