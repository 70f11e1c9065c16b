/*
 * Every builder setter ignores its value here; the GroMore builder stores each option in the
 * config it builds.
 */
package com.bytedance.msdk.api;

/**
 * Stand-in for the GroMore mediation SDK's init config: every option is accepted.
 */
public class TTAdConfig {

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder isPanglePaid(boolean paid) {
            return this;
        }

        public Builder openDebugLog(boolean debug) {
            return this;
        }

        public Builder usePangleTextureView(boolean use) {
            return this;
        }

        public Builder setPangleTitleBarTheme(int theme) {
            return this;
        }

        public Builder allowPangleShowNotify(boolean allow) {
            return this;
        }

        public Builder allowPangleShowPageWhenScreenLock(boolean allow) {
            return this;
        }

        public Builder setPangleDirectDownloadNetworkType(int... networkTypes) {
            return this;
        }

        public Builder needPangleClearTaskReset(String... activities) {
            return this;
        }

        public Builder setUserInfoForSegment(UserInfoForSegment userInfo) {
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
