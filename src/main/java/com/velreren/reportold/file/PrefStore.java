/*
 * Wraps an Android SharedPreferences file with typed getters and setters, and each put is written
 * out at once. create opens the fixed-name file that the record settings use, in private and
 * multi-process mode.
 */
package com.velreren.reportold.file;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefStore {
    public static PrefStore create(Context context) {
        return new PrefStore(context,"LOGRECORD-PRIVATE");
    }

    private SharedPreferences prefs;
    /**
     * One editor is made in the constructor and reused by every put.
     */
    private SharedPreferences.Editor editor;

    public PrefStore(Context context, String prefName) {
        this(context, context.getSharedPreferences(prefName, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS));
    }

    public PrefStore(Context context, SharedPreferences prefs) {
        this.prefs = null;
        this.editor = null;
        this.prefs = prefs;
        this.editor = this.prefs.edit();
    }

    public void putBoolean(String key, boolean value) {
        this.editor.putBoolean(key, value);
        // commit writes synchronously, but its boolean result is dropped, so a failed write goes
        // unreported.
        this.editor.commit();
    }

    public void putLong(String key, long value) {
        this.editor.putLong(key, value);
        this.editor.commit();
    }

    public void putString(String key, String value) {
        this.editor.putString(key, value);
        this.editor.commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        // Each getter returns defValue when the key is absent.
        return this.prefs.getBoolean(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return this.prefs.getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        return this.prefs.getString(key, defValue);
    }
}
