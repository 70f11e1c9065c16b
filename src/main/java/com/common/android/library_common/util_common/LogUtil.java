/*
 * Writes debug and error lines to logcat; the one-argument forms use the fixed tag, and log and d
 * behave the same.
 */
package com.common.android.library_common.util_common;

import android.util.Log;

/** The app's log: forwards to logcat. */
public class LogUtil {

    private static final String TAG = "ckbzdq";

    public static void log(String msg) {
        // String.valueOf turns a null message into "null", which Log would otherwise reject with
        // an exception.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
