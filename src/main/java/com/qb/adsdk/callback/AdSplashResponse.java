/*
 * Splash response shown inside a container view; its listener adds a dismiss event.
 */
package com.qb.adsdk.callback;

import android.view.ViewGroup;

public interface AdSplashResponse extends AdResponse {

    void show(ViewGroup container, AdSplashInteractionListener listener);

    interface AdSplashInteractionListener extends AdResponse.AdInteractionListener {
        void onAdDismiss();
    }
}
