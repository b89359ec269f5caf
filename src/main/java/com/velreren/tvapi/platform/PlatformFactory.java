/*
 * Maps a PlatformType to a PlatformConfig subclass and caches the last result. The subclass
 * constructor fills in that platform's codes and partner id. Asking again for the same type
 * returns the same instance. Asking for a different type builds and caches a new one, so only one
 * config is held at a time. The two phone types also read the platform from TVApi's property
 * object to pick a Taiwan variant, and reset drops the cached instance.
 */
package com.velreren.tvapi.platform;

import com.velreren.tvapi.platform.alivip.AliVipConfig;
import com.velreren.tvapi.platform.android.AndroidPhoneConfig;
import com.velreren.tvapi.platform.android.IphoneConfig;
import com.velreren.tvapi.platform.cvte.CvteConfig;
import com.velreren.tvapi.platform.cvte.DrpengConfig;
import com.velreren.tvapi.platform.haixin.HaixinConfig;
import com.velreren.tvapi.platform.holatek.HolatekVipConfig;
import com.velreren.tvapi.platform.lenovo.LenovoShiyunVipConfig;
import com.velreren.tvapi.platform.skyworth.SkyworthVipProjectConfig;
import com.velreren.tvapi.platform.stormtv.StormtvConfig;
import com.velreren.tvapi.platform.tcl.TclGoLiveConfig;
import com.velreren.tvapi.platform.taiwan.AndroidPhoneTaiwanConfig;
import com.velreren.tvapi.platform.taiwan.IphoneTaiwanConfig;
import com.velreren.tvapi.platform.taiwan.TaiwanConfig;
import com.velreren.tvapi.platform.vr.VrAndroidAllInOneConfig;
import com.velreren.tvapi.platform.vr.VrAndroidGameConfig;
import com.velreren.tvapi.platform.vr.VrAndroidPhoneConfig;
import com.velreren.tvapi.platform.vr.VrConfig;
import com.velreren.tvapi.platform.yinhe.BoyuanAnhuiConfig;
import com.velreren.tvapi.platform.yinhe.YidongAnhuiConfig;
import com.velreren.tvapi.platform.yinhe.YidongZhejiangConfig;
import com.velreren.tvapi.platform.yinhe.YinheBoyuanConfig;
import com.velreren.tvapi.platform.yinhe.YinheBoyuanNationConfig;
import com.velreren.tvapi.platform.yinhe.YinheShandongConfig;
import com.velreren.tvapi.platform.yinhe.YinheShanxiYdConfig;
import com.velreren.tvapi.platform.yinhe.YinheVipConfig;
import com.velreren.tvapi.tv2.TVApi;
import com.velreren.tvapi.type.PlatformType;

public final class PlatformFactory {

	/**
	 * The single cached config; it is null until the first create and after reset.
	 */
	private static PlatformConfig current = null;
	/**
	 * The type that current was built for; reset leaves this set, but the null test on current
	 * still forces a rebuild.
	 */
	private static PlatformType currentType = null;

	public static PlatformConfig create(PlatformType platformType) {

		// A cache hit needs both a built instance and the same type. For example, create(VR) twice
		// returns one VrConfig, while create(VR) then create(TAIWAN) builds a TaiwanConfig and
		// discards the VrConfig.
		if (current != null && currentType == platformType) {
			return current;
		}
		// Recorded before the branches, so every path below, the fallback included, leaves type
		// and instance in step.
		currentType = platformType;
		if (platformType == PlatformType.HAIXIN) {
			current = new HaixinConfig();
			return current;
		}
		if (platformType == PlatformType.SKYWORTH_VIPPROJECT) {
			current = new SkyworthVipProjectConfig();
			return current;
		}
		if (platformType == PlatformType.ALIVIP) {
			current = new AliVipConfig();
			return current;
		}
		if (platformType==PlatformType.TCL_GOLIVE){
			current = new TclGoLiveConfig();
			return current;
		}
		
		if (platformType==PlatformType.YINHESHANDONG){
			current = new YinheShandongConfig();
			return current;
		}
		
		if (platformType==PlatformType.YINHEVIP){
			current = new YinheVipConfig();
			return current;
		}
		
		if (platformType==PlatformType.ANDROID_PHONE){
			// The Taiwan choice is made only when a new instance is built. A cached phone config
			// is returned by the test above without reading the property again, so a later change
			// to it shows only after reset or a create for another type.
			if (TVApi.getTVApiProperty().getPlatform()==PlatformType.TAIWAN){
				current=new AndroidPhoneTaiwanConfig();
				return current;
			}
			current=new AndroidPhoneConfig();
			return current;
		}
		if (platformType==PlatformType.IPHONE){
			// The same Taiwan split as for Android phones, choosing between the two iPhone
			// configs.
			if (TVApi.getTVApiProperty().getPlatform()==PlatformType.TAIWAN){
				current=new IphoneTaiwanConfig();
				return current;
			}
			current=new IphoneConfig();
			return current;
		}
		
		if (platformType==PlatformType.STORMTV){
			current=new StormtvConfig();
			return current;
		}
		
		
		
		if (platformType==PlatformType.YINHEBOYUAN){
			current=new YinheBoyuanConfig();
			return current;
		}
		
		if (platformType==PlatformType.BOYUANANHUI){
			current=new BoyuanAnhuiConfig();
			return current;
		}
		
		if (platformType==PlatformType.YIDONGANHUI){
			current =new YidongAnhuiConfig();
			return current;
		}
		
		if (platformType==PlatformType.YIDONGZHEJIANG){
			current =new YidongZhejiangConfig();
			return current;
		}
		
		if (platformType==PlatformType.VR){
			current=new VrConfig();
			return current;
		}
		
		if (platformType==PlatformType.YINHEBOYUANNATION){
			current=new YinheBoyuanNationConfig();
			return current;
		}
		
		if (platformType==PlatformType.HOLATEKVIP){
			current=new HolatekVipConfig();
			return current;
		}
		
		if (platformType==PlatformType.LENOVOSHIYUNVIP){
			current=new LenovoShiyunVipConfig();
			return current;
		}
		
		if (platformType==PlatformType.TAIWAN){
			current=new TaiwanConfig();
			return current;
		}
		
		if (platformType==PlatformType.CVTE ){
			current =new CvteConfig();
			return current;
		}
		
		if (platformType==PlatformType.DRPENG){
			current=new DrpengConfig();
			return current;
		}
		
		if (platformType==PlatformType.VR_ANDROID_PHONE){
			current = new VrAndroidPhoneConfig();
			return current;
		}
		if (platformType==PlatformType.VR_ANDROID_ALLINONE){
			current =new VrAndroidAllInOneConfig();
			return current ;
		}
		if (platformType==PlatformType.VR_ANDROID_GAME){
			current = new VrAndroidGameConfig();
			return current;
		}
		
		if (platformType==PlatformType.YINHESHANXIYD){
			current = new YinheShanxiYdConfig();
			return current;
		}
		
		// Any type not matched above, null included, gets a plain PlatformConfig with that class's
		// defaults and is cached under that type.
		current = new PlatformConfig();

		return current;
	}

	/**
	 * Clears only the instance; the next create then rebuilds, since a cache hit requires current
	 * to be non-null.
	 */
	public static void reset() {
		current = null;
	}
}
