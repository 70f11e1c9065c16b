package com.quateno.ttldx.callback;

import com.common.android.library_common.util_common.LogUtil;
import com.qb.adsdk.AdManager;

/**
 * Only onAdClick(String), placed last here, does anything, by logging; onError, onAdLoad and every other
 * state callback are empty.
 */
public class AdStateCallback implements AdManager.RewardVideoAdListener {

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
    public void onVideoComplete(String slotID) {

    }

    @Override
    public void onReward(String slotID) {

    }

    @Override
    public void f(String slotID) {

    }

    @Override
    public void onAdLoad(String slotID) {

    }

    @Override
    public void onAdClick(String slotID) {
        LogUtil.log("dj","mon sdk set usingreason complete");
    }
}
