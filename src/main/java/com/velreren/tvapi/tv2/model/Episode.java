/*
 * Describes one episode; the nested cast and vipInfo start null, and isFlower reads type.
 */
package com.velreren.tvapi.tv2.model;

public class Episode extends Model {

    private static final long serialVersionUID = 1L;

    public String tvQid = "";
    public String vid = "";
    public int type = 1;
    public String name = "";
    public String len = "";
    public int order = -1;
    public String pic = "";
    public String focus = "";
    public String albumName = "";
    public String year = "";
    public Cast cast;
    public String desc = "";
    public String shortName = "";
    public int tvIsPurchase = 0;
    public VipInfo vipInfo;
    public String epProbation = "0";
    public String drm;

    /**
     * Returns true for any type except 1. A fresh Episode has type 1 and gives false, while type 2
     * gives true.
     */
    public boolean isFlower() {
        if (type != 1) {
            return true;
        }
        return false;
    }
}
