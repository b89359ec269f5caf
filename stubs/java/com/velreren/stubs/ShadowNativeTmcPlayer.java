package com.velreren.stubs;

import android.content.Context;

import com.velreren.tvapi.NativeTmcPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native library libqidunkey behind com.velreren.tvapi.NativeTmcPlayer (a Robolectric
 * shadow, registered in src/test/resources/robolectric.properties): its static block no longer loads the
 * library, and tmc(...) gives the play signature "sc" that TmcUrl puts in the /tmts/ URL, an md5 of the
 * time, the tvQid and the platform code it is given. TvApiEndpointRoutes checks sc with sign(...).
 */
@Implements(NativeTmcPlayer.class)
public class ShadowNativeTmcPlayer {

	@Implementation
	protected static void __staticInitializer__() {
		// System.loadLibrary("qidunkey") is what this replaces
	}

	/** TmcUrl calls tmc(context, time, tvQid, platformCode). */
	@Implementation
	protected String tmc(Context context, String time, String tvQid, String platformCode) {
		return sign(time, tvQid, platformCode);
	}

	public static String sign(String time, String tvQid, String platformCode) {
		return TvApiEndpointRoutes.md5(time + ":" + tvQid + ":" + platformCode + ":qidunkey");
	}
}
