/*
 * Reads and writes single values in the private preferences file share_data. The typed
 * SharedPreferences call is chosen from the runtime type of the value or default passed in.
 */
package org.cocos2dx.javascript.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file for the app's own values.
 */
public class SPUtils {

    public static final String FILE_NAME = "share_data";

    /**
     * Stores a Boolean, Integer, Float, Long or String under key.
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        }
        // apply writes to disk in the background. A value of any other type, or null, matches no
        // branch, and nothing is stored for the key.
        editor.apply();
    }

    /**
     * Returns the stored value of defaultObject's type, else defaultObject.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof String) {
            // The default's type picks the getter, so a key saved as an Integer must be read with
            // an Integer default. A mismatched type makes SharedPreferences throw
            // ClassCastException.
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // Other default types, or null, return the default without reading the file.
        return defaultObject;
    }
}
