/*
 * Collects device identifiers and a user-agent string for the login payload that ReportCore
 * builds, and caches them in static fields. The IMEI values are read lazily on first request and
 * kept once they are non-empty. The OAID and the user agent are filled only by loadDeviceIds,
 * which ReportCore calls during init in the main process. Until that has run, getOaid and
 * getUserAgent return empty strings, and the OAID arrives later through a listener callback.
 */
package com.qb.report;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

public class DeviceIds {

    /**
     * The IMEI caches count as filled only when non-empty. A null or empty read makes the next
     * call query TelephonyManager again.
     */
    private static String imei = "";
    private static String secondaryImei = "";
    private static String oaid = "";
    private static String userAgent = "";

    public static String getOaid() {
        return oaid;
    }

    public static String getAndroidId(Context context) {
        String androidId = "";
        // Any failure while reading the setting falls back to the empty string.
        try {
            androidId = Settings.Secure.getString(
                    context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        return androidId;
    }

    public static String getImei(Context context) {
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }

        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // The Throwable catch also covers the SecurityException that getDeviceId raises
                // when the phone-state permission is missing, and then imei keeps its previous
                // value.
                imei = tm.getDeviceId();
            }
        } catch (Throwable t) {
        }

        return imei;
    }

    public static String getSecondaryImei(Context context) {
        if (!TextUtils.isEmpty(secondaryImei)) {
            return secondaryImei;
        }

        try {
            // getDeviceId(int) exists only from API 23, so older devices keep the empty string.
            // Slot 1 is the second SIM slot.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                secondaryImei = tm.getDeviceId(1);
            }
        } catch (Throwable t) {
        }

        return secondaryImei;
    }

    /**
     * Returns only what loadDeviceIds captured, and the empty string before that.
     */
    public static String getUserAgent(Context context) {
        return userAgent;
    }

    public static void loadDeviceIds(Context context) {
        try {
            // The OAID is delivered through the callback, possibly after this method returns, so
            // getOaid can still be empty right after loading.
            UMConfigure.getOaid(context, new OnGetOaidListener() {
                @Override
                public void onGetOaid(String s) {
                    oaid = s;
                }
            });
        } catch (Throwable t) {
        }

        try {
            // A WebView is created only to read its default user-agent string, then destroyed at
            // once to release it. If that fails, the system http.agent property is used instead,
            // and it can be null.
            WebView webView = new WebView(context);
            userAgent = webView.getSettings().getUserAgentString();
            webView.destroy();
        } catch (Exception e) {
            userAgent = System.getProperty("http.agent");
        }
    }

}
