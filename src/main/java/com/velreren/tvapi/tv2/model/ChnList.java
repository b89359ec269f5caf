/*
 * Pairs a numeric channel id with its name, defaulting to 0 and an empty string.
 */
package com.velreren.tvapi.tv2.model;

/**
 * chnList:频道信息列表
 * {
 * "chnId": 1,
 * "chnName": "电影"
 * }
 */
public class ChnList extends Model {
    private static final long serialVersionUID = 1L;

    public int chnId = 0;
    public String chnName = "";
}
