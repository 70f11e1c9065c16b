package com.kwad.sdk.api;

import android.content.Context;

/**
 * Stand-in for the Kuaishou ad SDK's entry point: init always succeeds; the app id is known from
 * then on.
 */
public class KsAdSDK {

    private static String appId;

    public static void init(Context context, SdkConfig config) {
        appId = config.getAppId();
    }

    public static String getAppId() {
        return appId;
    }

    public static String getSDKVersion() {
        // Fixed text, not the real SDK version.
        return "stand-in";
    }
}
