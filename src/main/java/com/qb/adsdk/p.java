package com.qb.adsdk;

/**
 * App-level settings handed to {@link AdManager#init}; built with {@link a_2}.
 */
public class p {

    private String appKey;
    private String appName;
    private String appVersion;
    private String channel;
    private String deviceId;
    private String networkAppId1;
    private String networkAppId2;
    private boolean debug;
    private boolean flagB;
    private boolean flagC;

    public String getAppKey() {
        return appKey;
    }

    public String getAppName() {
        return appName;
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
            config.appName = appName;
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
            config.networkAppId2 = networkAppId;
            return this;
        }

        public a_2 g(String networkAppId) {
            config.networkAppId1 = networkAppId;
            return this;
        }

        public a_2 a(boolean debug) {
            config.debug = debug;
            return this;
        }

        public a_2 b(boolean flag) {
            config.flagB = flag;
            return this;
        }

        public a_2 c(boolean flag) {
            config.flagC = flag;
            return this;
        }

        public p a() {
            return config;
        }
    }
}
