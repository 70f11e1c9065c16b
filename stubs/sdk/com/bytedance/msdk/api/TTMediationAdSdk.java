/*
 * initialize does nothing and getSdkVersion returns a fixed string here, unlike the GroMore SDK.
 */
package com.bytedance.msdk.api;

import android.content.Context;

/**
 * Stand-in for the GroMore mediation SDK's entry point: initialization always succeeds.
 */
public class TTMediationAdSdk {

    public static void initialize(Context context, TTAdConfig adConfig) {
    }

    public static String getSdkVersion() {
        return "stand-in";
    }
}
