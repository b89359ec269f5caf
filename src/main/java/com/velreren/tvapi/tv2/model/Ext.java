/*
 * Data model holding one extension value, resgid, under Model.
 */
package com.velreren.tvapi.tv2.model;

/**
 * resgid has no initializer, so it stays null until set.
 */
public class Ext extends Model{

    /**
     * 数据统计的ID
     */
    public String resgid;
}
