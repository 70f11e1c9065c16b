/*
 * Reward video response shown over an activity; its listener adds dismiss, reward and
 * video-completion events.
 */
package com.qb.adsdk.callback;

import android.app.Activity;

public interface AdRewarResponse extends AdResponse {

    void show(Activity activity, AdRewardInteractionListener listener);

    interface AdRewardInteractionListener extends AdResponse.AdInteractionListener {
        void onAdDismiss();

        void onReward();

        void onVideoComplete();
    }
}
