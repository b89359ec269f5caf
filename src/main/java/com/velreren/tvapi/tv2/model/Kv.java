/*
 * Holds three string settings, all null until assigned since none has an initializer.
 */
package com.velreren.tvapi.tv2.model;

public class Kv extends Model {
    private static final long serialVersionUID = 1L;

    public String channel_icon_urls;
    public String theme_source;
    public String theme_path;

}
