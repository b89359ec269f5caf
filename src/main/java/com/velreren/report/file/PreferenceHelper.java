/*
 * Wraps one Android SharedPreferences store in typed getters and setters. Each setter writes
 * through a single Editor taken at construction and commits at once, so the value is saved before
 * the call returns.
 */
package com.velreren.report.file;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {
    private SharedPreferences preferences = null;
    private SharedPreferences.Editor editor = null;

    public static PreferenceHelper getInstance(Context ctx) {
        // Each call builds a new helper over the same private store; nothing is cached.
        return new PreferenceHelper(ctx, "LOGRECORD-PRIVATE");
    }

    public PreferenceHelper(final Context ctx, final String name) {
        this(ctx, ctx.getSharedPreferences(name, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS));
    }

    public PreferenceHelper(final Context ctx, final SharedPreferences prefs) {
        preferences = prefs;
        // Every setter reuses this one editor, and commit() saves whatever edits are pending.
        editor = prefs.edit();
    }

    public void setBoolean(final String key, final boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void setLong(final String key, final long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    public void setString(final String key, final String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public boolean getBoolean(final String key, final boolean def) {
        return preferences.getBoolean(key, def);
    }

    public long getLong(final String key, final long def) {
        return preferences.getLong(key, def);
    }

    public String getString(final String key, final String def) {
        return preferences.getString(key, def);
    }

}
