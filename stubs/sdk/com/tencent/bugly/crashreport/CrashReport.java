// Stand-in for Bugly crash reporting (com.tencent.bugly.crashreport.CrashReport): the members the app calls.
// Crashes are not collected; init and the channel go to logcat.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    private static final String TAG = "CrashReport";

    public static void initCrashReport(Context context, String appId, boolean debug) {
        Log.d(TAG, "initCrashReport " + appId);
    }

    public static void setAppChannel(Context context, String channel) {
        Log.d(TAG, "setAppChannel " + channel);
    }
}
