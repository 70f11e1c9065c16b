/*
 * Thin wrapper over android.util.Log under one tag. d fills {} placeholders from its arguments,
 * while w and e log their text as given.
 */
package com.qb.adsdk.filter;

import android.util.Log;

/**
 * Log of the ad SDK. Messages take {} placeholders, filled in order by the arguments.
 */
public class QBAdLog {

    private static final String TAG = "QBAdSdk";

    private static boolean debug;

    public static void setDebug(boolean debug) {
        QBAdLog.debug = debug;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void d(String msg, Object... args) {
        // Logs whatever the debug flag says; the placeholders are filled before the call.
        Log.d(TAG, format(msg, args));
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(Throwable t, String msg) {
        Log.e(TAG, msg, t);
    }

    /**
     * Fills placeholders left to right. Extra arguments are dropped once no {} remains, and extra
     * {} stay as literal text. For example, "a {} b {}" with the single argument 1 gives "a 1 b
     * {}", and a null argument prints as "null".
     */
    private static String format(String msg, Object... args) {
        StringBuilder sb = new StringBuilder();
        int from = 0;
        for (Object arg : args) {
            int at = msg.indexOf("{}", from);
            if (at < 0) {
                break;
            }
            sb.append(msg, from, at).append(arg);
            from = at + 2;
        }
        return sb.append(msg.substring(from)).toString();
    }
}
