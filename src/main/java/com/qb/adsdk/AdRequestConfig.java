/*
 * Holds per-request ad options filled through the nested Builder. The Builder writes straight into
 * one instance and build returns that same instance, so later setter calls still change it. The ad
 * count starts at 1 unless set.
 */
package com.qb.adsdk;

public class AdRequestConfig {

    private float expressViewWidth;
    private int adCount = 1;

    public float getExpressViewWidth() {
        return expressViewWidth;
    }

    public int getAdCount() {
        return adCount;
    }

    public static class Builder {

        private final AdRequestConfig config = new AdRequestConfig();

        public Builder setExpressViewAcceptedSize(float width, float height) {
            config.expressViewWidth = width;
            return this;
        }

        public Builder setAdCount(int adCount) {
            config.adCount = adCount;
            return this;
        }

        public AdRequestConfig build() {
            return config;
        }
    }
}
