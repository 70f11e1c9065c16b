/*
 * The builder ignores the app name and id and init does nothing here, where the Baidu SDK starts
 * with them.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;

/**
 * Stand-in for the Baidu ad SDK's init config: init always succeeds.
 */
public class BDAdConfig {

    public void init() {
    }

    public static class Builder {
        private final BDAdConfig config = new BDAdConfig();

        public Builder setAppName(String appName) {
            return this;
        }

        public Builder setAppsid(String appsid) {
            return this;
        }

        public BDAdConfig build(Context context) {
            return config;
        }
    }
}
