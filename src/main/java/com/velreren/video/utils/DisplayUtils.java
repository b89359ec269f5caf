package com.velreren.video.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtils {
	/**
	 * The instance is built from the first context given, and later contexts are ignored.
	 */
	public synchronized static DisplayUtils getInstance(Context context) {
		if (instance == null) {
			instance = new DisplayUtils(context);
		}
		return instance;
	}

	private DisplayUtils() {
	}

	private DisplayUtils(Context context) {
		// An Activity is swapped for the application context, so the singleton never keeps an
		// Activity.
		if (context instanceof Activity) {
			context = context.getApplicationContext();
		}
		density = context.getResources().getDisplayMetrics().density;
		scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		metrics = new DisplayMetrics();
		metrics = context.getResources().getDisplayMetrics();
	}

	public int getScreenWidth() {
		return metrics.widthPixels;
	}

	public int getScreenHeight() {
		return metrics.heightPixels;
	}

	public float getScreenDensity() {
		return metrics.density;
	}

	public int getScreenDensityDpi() {
		return metrics.densityDpi;
	}

	/**
	 * Convert the specified number in pixel to dpi.
	 */
	public int px2dip(float pxValue) {
		// Adding 0.5 before truncation rounds non-negative values to the nearest int. For example,
		// 100px at density 1.5 gives 66.67 + 0.5, which truncates to 67.
		return (int) (pxValue / density + 0.5f);
	}

	/**
	 * Convert the specified number in dpi to pixel.
	 */
	public int dip2px(int dipValue) {
		return (int) (dipValue * density + 0.5f);
	}

	/**
	 * Convert the specified number in px to sp.
	 */
	public int px2sp(int pxValue) {
		return (int) (pxValue / scaledDensity + 0.5f);
	}

	/**
	 * Convert the specified number in sp to px.
	 */
	public int sp2px(int spValue) {
		return (int) (spValue * scaledDensity + 0.5f);
	}

	private static DisplayUtils instance;
	private static float density;
	private static float scaledDensity;
	private DisplayMetrics metrics;
}
