/*
 * Answers isPriceReached from three settings fixed by init. The price and the window are kept as
 * text and parsed on every call, so text that is not numeric throws NumberFormatException there.
 */
package com.qb.adsdk;

import android.content.Context;
import android.text.TextUtils;

/**
 * Tells whether an ad's floor price reaches the configured price within the configured time since
 * the app was first opened. An empty price means no price is configured, so none is reached; an
 * empty window means no time limit.
 */
public class PriceTracker {

    private String price = "";
    private String windowMs = "";
    private boolean enabled;

    public PriceTracker(Context context) {
    }

    public void init(String price, String windowMs, boolean enabled) {
        this.price = price;
        this.windowMs = windowMs;
        this.enabled = enabled;
    }

    public boolean isPriceReached(int floorPrice, long openTime) {
        if (!enabled || TextUtils.isEmpty(price)) {
            return false;
        }
        // Example: with window "60000" and the app opened 90 seconds ago, the time check fails and
        // the answer is false.
        if (!TextUtils.isEmpty(windowMs) && System.currentTimeMillis() - openTime > Long.parseLong(windowMs)) {
            return false;
        }
        // Example: with price "300", a floor price of 300 passes and 299 does not.
        return floorPrice >= Integer.parseInt(price);
    }
}
