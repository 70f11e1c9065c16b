/*
 * An immutable set of timeout, user id, express view width and ad count for one load; the width
 * and the count come from the request config.
 */
package com.qb.adsdk;

/**
 * What one adapter load needs: built by {@link AdSdk} from the caller's request config, the
 * timeout and the user id set on {@link AdManager}.
 */
public class AdLoadConfig {

    private final int timeout;
    private final String userId;
    private final float expressViewWidth;
    private final int adCount;

    public AdLoadConfig(int timeout, String userId, AdRequestConfig requestConfig) {
        this.timeout = timeout;
        this.userId = userId;
        // A null request config means width 0 and a single ad.
        this.expressViewWidth = requestConfig == null ? 0 : requestConfig.getExpressViewWidth();
        this.adCount = requestConfig == null ? 1 : requestConfig.getAdCount();
    }

    public int getTimeout() {
        return timeout;
    }

    public String getUserId() {
        return userId;
    }

    public float getExpressViewWidth() {
        return expressViewWidth;
    }

    public int getAdCount() {
        return adCount;
    }
}
