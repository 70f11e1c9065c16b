package com.quateno.utils;

import android.text.TextUtils;

import com.common.android.library_common.app.AppContext;
import com.common.android.library_common.util_common.SPUtil;

/**
 * Remembers which wallpapers were unlocked, per type, and whether the user chose to remember the
 * unlock choice.
 */
public class UnlockRecordUtils {

    private static final String PREFS_NAME = "UNLOCK_RECORD";
    private static final String KEY_RECORD_PREFIX = "UNLOCK_RECORD_";
    private static final String KEY_REMEMBER_CHOICE = "UNLOCK_REMEMBER_CHOICE";
    private static final String SEPARATOR = ",";

    public static void addRecord(int type, String id) {
        SPUtil sp = new SPUtil(AppContext.getContext(), PREFS_NAME);
        String key = KEY_RECORD_PREFIX + type;
        String ids = sp.getString(key, "");
        if ((SEPARATOR + ids + SEPARATOR).contains(SEPARATOR + id + SEPARATOR)) {
            return;
        }
        sp.put(key, TextUtils.isEmpty(ids) ? id : ids + SEPARATOR + id);
    }

    public static void saveRememberChoice() {
        new SPUtil(AppContext.getContext(), PREFS_NAME).put(KEY_REMEMBER_CHOICE, true);
    }
}
