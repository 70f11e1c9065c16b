package com.kwad.sdk.api;

/**
 * Stand-in for the Kuaishou ad SDK's init config: keeps the app id; the other options are
 * accepted.
 */
public class SdkConfig {

    private String appId;

    public String getAppId() {
        return appId;
    }

    public static class Builder {
        private final SdkConfig config = new SdkConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        /**
         * Ignored here, as are showNotification and debug; the real builder keeps them.
         */
        public Builder appName(String appName) {
            return this;
        }

        public Builder showNotification(boolean show) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public SdkConfig build() {
            return config;
        }
    }
}
