/*
 * Reads and writes single SharedPreferences values in a named private file, picking the typed
 * accessor from the runtime type of the value or the default. The argument order differs: put
 * takes the file name first, while get takes the context first.
 */
package com.qb.adsdk;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    public static void put(String prefsName, Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        // Anything other than Boolean, Long, Integer or Float is stored as its String.valueOf
        // text, so a null value is stored as "null".
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply commits to memory at once and writes to disk in the background.
        editor.apply();
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String prefsName, String key, T def) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // The default's type decides which getter runs. A value written under the same key with
        // another type comes back through the platform's typed getter, not converted here.
        if (def instanceof Boolean) {
            return (T) Boolean.valueOf(prefs.getBoolean(key, (Boolean) def));
        } else if (def instanceof Long) {
            return (T) Long.valueOf(prefs.getLong(key, (Long) def));
        } else if (def instanceof Integer) {
            return (T) Integer.valueOf(prefs.getInt(key, (Integer) def));
        } else if (def instanceof Float) {
            return (T) Float.valueOf(prefs.getFloat(key, (Float) def));
        }
        // Any other default, including null, is read as a string, so the default must be a String
        // or null.
        return (T) prefs.getString(key, (String) def);
    }
}
