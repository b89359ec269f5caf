/*
 * Holds a programme's cast and crew as public string fields. Each field defaults to an empty
 * string, so unset roles read as "" rather than null, and the Ids fields are text too.
 */
package com.velreren.tvapi.tv2.model;

/**
 * 剧目演职人员信息
 */
public class Cast extends Model {
    private static final long serialVersionUID = 1L;

    public String composer = "";
    public String host = "";
    public String dubber = "";
    public String maker = "";
    public String songWriter = "";
    public String producer = "";
    public String star = "";
    public String guest = "";
    public String actor = "";
    public String director = "";
    public String mainActor = "";
    public String writer = "";
    public String mainActorIds = "";
    public String directorIds = "";
    public String guestIds = "";
    public String hostIds = "";

}
