/*
 * A class here, where Pangle's TTAdNative is an interface; both cached callbacks fire straight
 * after the load callback, in the same run.
 */
package com.bytedance.sdk.openadsdk;

import android.text.TextUtils;

import adstub.PlaceholderAd;

/**
 * Stand-in for the Pangle ad SDK's loader: a full-screen video loads for any unit (an empty one
 * fails) on the main thread, and reports itself cached at once.
 */
public class TTAdNative {

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public void loadFullScreenVideoAd(final AdSlot adSlot, final FullScreenVideoAdListener listener) {
        PlaceholderAd.deliver(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adSlot.getCodeId())) {
                    listener.onError(1, "empty code id");
                    return;
                }
                TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
                listener.onFullScreenVideoAdLoad(ad);
                listener.onFullScreenVideoCached();
                listener.onFullScreenVideoCached(ad);
            }
        });
    }
}
