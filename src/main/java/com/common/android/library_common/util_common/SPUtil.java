/*
 * Wraps one private SharedPreferences file, opened for each instance. Reads pass straight through
 * with their defaults. put chooses the typed setter from the value's runtime type and commits at
 * once.
 */
package com.common.android.library_common.util_common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A SharedPreferences file under the exact name given; values keep their type.
 */
public class SPUtil {

    private final SharedPreferences prefs;

    public SPUtil(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    /**
     * Boolean, Integer, Long and Float keep their types, and null removes the key. Anything else
     * is stored as its toString(), so a Double 1.5 is saved as the string "1.5" and must be read
     * back with getString.
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value.toString());
        }
        // commit writes synchronously and blocks the calling thread, so the value is on disk when
        // put returns.
        editor.commit();
    }

    public void clear() {
        // Removes every key in this file only, also with a blocking commit.
        prefs.edit().clear().commit();
    }
}
