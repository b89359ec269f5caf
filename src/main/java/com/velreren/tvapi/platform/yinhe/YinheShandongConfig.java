/*
 * The config built for YINHESHANDONG; it sets only the two codes and leaves partnerId at the base
 * value.
 */
package com.velreren.tvapi.platform.yinhe;

import com.velreren.tvapi.platform.PlatformConfig;

public final class YinheShandongConfig extends PlatformConfig{
   public YinheShandongConfig(){
	   platformCode="3_31_312_506291_0";
	   channelCode="3_31_312_506291_0";
   }
}
