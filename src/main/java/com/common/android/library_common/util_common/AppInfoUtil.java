package com.common.android.library_common.util_common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.UUID;

/** The app's manifest meta-data, version name and a device id kept for the install. */
public class AppInfoUtil {

    private static final String SP_DEVICE = "DEVICE_INFO";
    private static final String KEY_DEVICE_ID = "DEVICE_ID";

    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // A missing meta-data bundle and a missing key both give an empty string, so callers
            // cannot tell an absent key from one set to empty.
            if (metaData == null || metaData.get(key) == null) {
                return "";
            }
            // String.valueOf also covers values the manifest stores as numbers or booleans; for
            // example, an integer 5 becomes "5".
            return String.valueOf(metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Synchronized so two first calls in this process cannot each generate and store a different
     * id; once stored, the id is returned until the DEVICE_INFO file is cleared.
     */
    public static synchronized String getDeviceId(Context context) {
        SPUtil sp = new SPUtil(context, SP_DEVICE);
        String id = sp.getString(KEY_DEVICE_ID, "");
        if (id.isEmpty()) {
            // 32 hex characters: a random UUID with its four dashes removed.
            id = UUID.randomUUID().toString().replace("-", "");
            sp.put(KEY_DEVICE_ID, id);
        }
        return id;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
