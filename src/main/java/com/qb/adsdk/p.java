package com.qb.adsdk;

/**
 * App-level settings handed to {@link AdManager#init}; built with {@link a_2}.
 */
public class p {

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

    public static class a_2 {

        private final p config = new p();

        public a_2 a(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public a_2 b(String appName) {
            return this;
        }

        public a_2 c(String appVersion) {
            config.appVersion = appVersion;
            return this;
        }

        public a_2 d(String channel) {
            config.channel = channel;
            return this;
        }

        public a_2 e(String deviceId) {
            config.deviceId = deviceId;
            return this;
        }

        public a_2 f(String networkAppId) {
            return this;
        }

        public a_2 g(String networkAppId) {
            return this;
        }

        public a_2 a(boolean debug) {
            config.debug = debug;
            return this;
        }

        public a_2 b(boolean flag) {
            return this;
        }

        public a_2 c(boolean flag) {
            return this;
        }

        public p a() {
            return config;
        }
    }
}
