/*
 * Holds the settings for starting pingback reporting. The constructor sets the context, new-user
 * flag, app version, vrsUUID, p2 and device id, and the other fields are assigned directly
 * afterwards.
 */
package com.velreren.video.qiyipingback2;

import android.content.Context;

public class PingbackInitParms {
    public boolean isNewUser;
    public Context ctx;
    public String version;
    public String vrsUUID;
    public String p2;
    public String deviceId;
    /**
     * These strings start empty instead of null. The constructor-set strings stay null if null is
     * passed in.
     */
    public String pf = "";
    public String p = "";
    public String p1 = "";
    public String mac = "";
    public boolean isSupport = false;
    public String anonymityId = "";
    public String userId = "";

    public boolean windowDisableFlag = true;


    public PingbackInitParms(Context ctx , boolean isNewUser , String appversion , String vrsuuid , String p2 , String deviceid){
        this.ctx = ctx;
        this.isNewUser = isNewUser;
        this.version = appversion;
        this.vrsUUID = vrsuuid;
        this.p2 = p2;
        this.deviceId= deviceid;

    }

}
