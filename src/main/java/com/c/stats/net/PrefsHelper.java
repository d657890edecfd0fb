/*
 * Reads string values from named SharedPreferences files. The most recently opened file is kept in
 * static fields, so repeated reads of the same name skip reopening it.
 */
package com.c.stats.net;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences助手类
 */

public class PrefsHelper {

    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;
    private static String prefsName;

    private static void openPrefs(Context context, String name) {
        // Reopens whenever the name changes, so alternating between two names reopens on each
        // switch.
        if (prefs == null || editor == null || !name.equals(prefsName)) {
            prefsName = name;
            prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            editor = prefs.edit();
        }
    }

    public static String getString(Context context, String name, String key) {
        // Returns null when the key is missing.
        return getString(context, name, key, null);
    }

    public static String getString(Context context, String name, String key, String defaultValue) {
        openPrefs(context, name);
        return prefs.getString(key, defaultValue);
    }

}
