/*
 * Reads the device model and OS release string from android.os.Build.
 */
package com.qb.adsdk.util;

import android.os.Build;

public class DeviceUtils {

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVer() {
        return Build.VERSION.RELEASE;
    }
}
