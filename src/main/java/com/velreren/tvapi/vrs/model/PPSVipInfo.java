/*
 * Serializable VIP info model; all ten fields are strings initialised to null, so even vip_expire
 * and vip_remain_day are held as text, not numbers or dates.
 */
package com.velreren.tvapi.vrs.model;

public class PPSVipInfo extends Model{

    private  static final long serialVersionUID = 1L;
    
    public String vip_type = null;
    public String level_moon = null;
    public String level_str = null;
    public String level_sun = null;
    public String pps_bean = null;
    public String pps_level = null;
    public String vip_expire = null;
    public String skip_ad = null;
    public String user_id = null;
    public String vip_remain_day = null;
	
    
}
