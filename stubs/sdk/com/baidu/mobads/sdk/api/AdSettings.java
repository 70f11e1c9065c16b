package com.baidu.mobads.sdk.api;

/**
 * Stand-in for the Baidu ad SDK's settings: its version.
 */
public class AdSettings {

    /**
     * Returns a fixed string here, not the Baidu SDK's own version.
     */
    public static String getSDKVersion() {
        return "stand-in";
    }
}
