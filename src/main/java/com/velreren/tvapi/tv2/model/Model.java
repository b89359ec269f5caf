package com.velreren.tvapi.tv2.model;

/**
 * tv2 数据模型基类（与 vrs.model.Model 同一基类）
 */
public class Model extends com.velreren.tvapi.vrs.model.Model {
	private static final long serialVersionUID = 1L;
}
