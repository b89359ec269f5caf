/*
 * Process-wide singleton that reads and writes string and long values in named SharedPreferences
 * files, reopening the file in multi-process mode on every call. setContext must run first: until
 * then writes are silently dropped and reads return null or 0.
 */
package com.velreren.tvapi.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsStore {

	private static final PrefsStore instance = new PrefsStore();
	/**
	 * Shared by every caller of the singleton; a later setContext replaces it for all of them.
	 */
	private Context context;

	public static PrefsStore getInstance() {
	    return instance;
	}

	public final void setContext(Context context) {
		this.context = context;
	}
	
	public final void putString(final String storeName, final String key, final String value) {
		if (context != null) {
			SharedPreferences prefs = context.getSharedPreferences(storeName, Context.MODE_MULTI_PROCESS);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(key, value);
			// commit writes to disk synchronously on the calling thread before returning.
			editor.commit();
		}
	}
	
	public final void putLong(final String storeName, final String key, final long value) {
		if (context != null) {
			SharedPreferences prefs = context.getSharedPreferences(storeName, Context.MODE_MULTI_PROCESS);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong(key, value);
			editor.commit();
		}
	}
	
	public final String getString(final String storeName, final String key) {
		String value = null;
		if (context != null) {
			SharedPreferences prefs = context.getSharedPreferences(storeName, Context.MODE_MULTI_PROCESS);
			value = prefs.getString(key, null);
		}
		return value;
	}
	
	public final long getLong(final String storeName, final String key) {
		long value = 0;
		if (context != null) {
			SharedPreferences prefs = context.getSharedPreferences(storeName, Context.MODE_MULTI_PROCESS);
			// A missing key and a stored 0 both come back as 0.
			value = prefs.getLong(key, 0);
		}
		return value;
	}
}
