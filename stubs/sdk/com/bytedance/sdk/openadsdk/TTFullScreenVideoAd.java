/*
 * A class here, where Pangle's is an interface; onSkippedVideo is never called and every close
 * reports the video complete, where Pangle reports a skip through onSkippedVideo.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import adstub.PlaceholderAd;

/**
 * Stand-in for the Pangle ad SDK's full-screen video: a placeholder with the word 广告 over the
 * activity; closing it reports the video complete, then closed.
 */
public class TTFullScreenVideoAd {

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private FullScreenVideoAdInteractionListener listener;

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        PlaceholderAd.showFullScreen(activity, new PlaceholderAd.Events() {
            @Override
            public void onShow() {
                listener.onAdShow();
            }

            @Override
            public void onClick() {
                listener.onAdVideoBarClick();
            }

            @Override
            public void onClose() {
                listener.onVideoComplete();
                listener.onAdClose();
            }
        });
    }
}
