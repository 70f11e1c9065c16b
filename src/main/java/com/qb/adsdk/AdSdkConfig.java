/*
 * Carries the app key, version, channel, device id and debug switch from the Builder to
 * AdManager.init. The Builder fills a single instance in place, and build hands back that
 * instance.
 */
package com.qb.adsdk;

/**
 * App-level settings handed to {@link AdManager#init}; built with {@link Builder}.
 */
public class AdSdkConfig {

    /**
     * Each field stays null, or false for debug, unless its setter was called; the getters return
     * the values as they are.
     */
    private String appKey;
    private String appVersion;
    private String channel;
    private String deviceId;
    private boolean debug;

    public String getAppKey() {
        return appKey;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getChannel() {
        return channel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public boolean isDebug() {
        return debug;
    }

    public static class Builder {

        /**
         * Every setter writes into this one object and build returns it without copying. One
         * Builder therefore yields one shared config, and setter calls made after build still
         * change the config that was returned.
         */
        private final AdSdkConfig config = new AdSdkConfig();

        public Builder setAppKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public Builder setAppName(String appName) {
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            config.appVersion = appVersion;
            return this;
        }

        public Builder setChannel(String channel) {
            config.channel = channel;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            config.deviceId = deviceId;
            return this;
        }

        public Builder setSecondNetworkAppId(String networkAppId) {
            return this;
        }

        public Builder setFirstNetworkAppId(String networkAppId) {
            return this;
        }

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder b(boolean flag) {
            return this;
        }

        public Builder c(boolean flag) {
            return this;
        }

        public AdSdkConfig build() {
            return config;
        }
    }
}
