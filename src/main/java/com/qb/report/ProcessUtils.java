/*
 * Static helpers that answer questions about the running process and the device for the report
 * SDK. The process helpers compare the main process name from the manifest with the name of the
 * current process. Every lookup that can throw logs the error through ReportLog and returns an
 * empty string or "NONE" instead of propagating it. The remaining helpers are pure functions of
 * their arguments.
 */
package com.qb.report;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Surface;

import java.util.List;

public class ProcessUtils {

    /**
     * The process the application runs in by default: the one the manifest declares, else the
     * package name.
     */
    public static String getMainProcessName(Context context) {
        try {
            String name = context.getApplicationInfo().processName;
            // An empty manifest process name falls back to the package name, which is the process
            // Android uses by default.
            return TextUtils.isEmpty(name) ? context.getPackageName() : name;
        } catch (Exception e) {
            ReportLog.error(e, "ProcessUtils#getMainProcessName");
        }
        // Reached only after an exception; an empty name makes isMainProcess answer false.
        return "";
    }

    public static boolean isMainProcess(Context context, String mainProcessName) {
        // An unknown main name never matches, even when the current name is also empty.
        if (TextUtils.isEmpty(mainProcessName)) {
            return false;
        }
        return mainProcessName.equals(getCurrentProcessName(context));
    }

    private static String getCurrentProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From API 28 the framework reports the name directly; the scan below runs on older
            // releases or if that name comes back empty.
            String name = Application.getProcessName();
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // The fallback scans the running processes for the entry whose pid is this process's.
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        } catch (Exception e) {
            ReportLog.error(e, "ProcessUtils#getCurrentProcessName");
        }
        // Empty when no entry matched or the lookup threw.
        return "";
    }

    /**
     * Width in the display's natural orientation: w and h are swapped when the display is turned
     * by 90 or 270 degrees.
     */
    public static int getScreenWidth(int rotation, int w, int h) {
        // For ROTATION_90 with w 1920 and h 1080 the width is 1080; for ROTATION_0 it stays 1920.
        return isTurned(rotation) ? h : w;
    }

    public static int getScreenHeight(int rotation, int w, int h) {
        return isTurned(rotation) ? w : h;
    }

    private static boolean isTurned(int rotation) {
        return rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
    }

    /**
     * "WIFI", "2G", "3G", "4G", "5G", "MOBILE" for another mobile type, "NONE" without a connection.
     */
    @SuppressWarnings("deprecation")
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // No service, no active network, or a network that is not connected all give "NONE".
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "NONE";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            }
            // Every connection that is not Wi-Fi is classified by its subtype, and subtypes not
            // listed, unknown included, fall to "MOBILE".
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return "2G";
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return "3G";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4G";
                case TelephonyManager.NETWORK_TYPE_NR:
                    return "5G";
                default:
                    return "MOBILE";
            }
        } catch (Exception e) {
            ReportLog.error(e, "ProcessUtils#getNetworkType");
        }
        return "NONE";
    }

    /**
     * Same items in the same order; null counts as an empty list.
     */
    public static boolean sameList(List<String> a, List<String> b) {
        boolean aEmpty = a == null || a.isEmpty();
        boolean bEmpty = b == null || b.isEmpty();
        // If either side is empty, the lists match only when both are, so null and [] match but
        // null and ["a"] do not.
        if (aEmpty || bEmpty) {
            return aEmpty == bEmpty;
        }
        // Otherwise List.equals compares sizes and then items pairwise, in order.
        return a.equals(b);
    }
}
