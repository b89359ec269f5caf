package com.velreren.tvapi.tv2.model;

import java.util.List;

/**
 * 首页频道Json =>
 * {
 * "poolResId": "8030ab976ba95bcd",
 * "props": [
 * {
 * "query": {
 * "type": -1713116987,
 * "query": {
 * "url": "cps_a.309"
 * }
 * },
 * "action": "URL_EXE",
 * "cmdText": null,
 * "focus": ""
 * },
 * {
 * "query": {
 * "type": -1711933305,
 * "query": {
 * "resId": "76acb8e6591803b6",
 * "categoryId": "number"
 * }
 * },
 * "action": "TV_TYPE_URL_EXE",
 * "cmdText": "number",
 * "focus": ""
 * }
 * ]
 * }
 */
public class ChannelPool extends Model {
    private static final long serialVersionUID = 1L;

    public String poolResId = "";
    public List<Prop> props;

}
