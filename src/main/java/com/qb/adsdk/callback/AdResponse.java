/*
 * Common face of every loaded ad: its network and unit, whether it has expired, and storing it for
 * later.
 */
package com.qb.adsdk.callback;

public interface AdResponse {

    String getAdPlatform();

    String getAdUnitId();

    boolean isExpired();

    void storeToCache();

    interface AdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdShowError(int code, String message);
    }
}
