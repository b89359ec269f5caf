/*
 * Model subclass adding no fields, only a fixed serialization version.
 */
package com.velreren.tvapi.tv2.model;

/** 二级标签 */
public class TwoLevelTag extends Model {
	private static final long serialVersionUID = 1L;
}
