/*
 * Full-screen video response. show returns whether it could start, and its listener adds dismiss,
 * completion and skip events.
 */
package com.qb.adsdk.callback;

import android.app.Activity;

public interface AdFullVideoResponse extends AdResponse {

    boolean show(Activity activity, AdFullVideoInteractionListener listener);

    interface AdFullVideoInteractionListener extends AdResponse.AdInteractionListener {
        void onAdDismiss();

        void onVideoComplete();

        void onSkip();
    }
}
