/*
 * Holds a person's id and name as strings, both empty by default.
 */
package com.velreren.tvapi.tv2.model;

public class Director extends Model {
    private static final long serialVersionUID = 1L;

    public String id = "";//personId
    public String name = "";//personName

}
