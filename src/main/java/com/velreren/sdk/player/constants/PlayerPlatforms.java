/*
 * Lists sixteen player platform constants, each prefixed P_; inserting one shifts later ordinals.
 */
package com.velreren.sdk.player.constants;

public enum PlayerPlatforms
{
  P_GPad, P_GPhone, P_GStick, P_Ipad, P_Iphone, P_Mobile, P_TV, P_SkyWorth, P_Hisense,P_Hola,P_Shiyun,P_StormTV,P_CVTE,P_DrPeng, P_TCL, P_YinheShanXiMobile;
}
