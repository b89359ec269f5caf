/*
 * Serializable model with a defaultStatus int and a list of RegionCtrls entries.
 */
package com.velreren.tvapi.vrs.model;

import java.util.List;

public class PltRegionCtrls extends Model{
    private static final long serialVersionUID = 1L;
    
    public int defaultStatus;
    public List<RegionCtrls> regionCtrls;

}
