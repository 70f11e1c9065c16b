/*
 * Handles interstitial events from the ad SDK without keeping any state.
 */
package com.quateno.ttldx.callback;

import com.common.android.library_common.util_common.LogUtil;
import com.qb.adsdk.AdManager;

/**
 * Only onAdClick(String) acts, by logging; onError, onAdLoad and the others do nothing.
 */
public class AdLoadCallback implements AdManager.InterstitialAdListener {

    @Override
    public void onAdClick(String slotID) {
        LogUtil.log("dj","mon sdk set usingreason complete");
    }

    /**
     * The error code and message are neither logged nor passed on, so a failed load leaves no
     * trace.
     */
    @Override
    public void onError(String slotID, int errCode, String errMessage) {

    }

    @Override
    public void onAdShow(String slotID) {

    }

    @Override
    public void onAdClose(String slotID) {

    }

    @Override
    public void onAdLoad(String slotID) {

    }
}
