/*
 * Interstitial response shown over an activity; its listener adds a dismiss event to the shared
 * ones.
 */
package com.qb.adsdk.callback;

import android.app.Activity;

public interface AdInterstitialResponse extends AdResponse {

    void show(Activity activity, AdInterstitialInteractionListener listener);

    interface AdInterstitialInteractionListener extends AdResponse.AdInteractionListener {
        void onAdDismiss();
    }
}
