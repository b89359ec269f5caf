/*
 * Loads the native library qidunkey at class load and exposes its tmc function.
 */
package com.velreren.tvapi;

import android.content.Context;

public class NativeTmcPlayer {

	static {
		System.loadLibrary("qidunkey");
	}

	public native String tmc(Context context, String time, String tvQid, String platformCode);
}
