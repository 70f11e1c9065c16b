/*
 * Implements the ad SDK's DrawVideoAdListener so that only a(String) acts, by logging one fixed
 * message. Every other callback has an empty body, including onError.
 */
package com.quateno.ttldx.callback;

import com.common.android.library_common.util_common.LogUtil;
import com.qb.adsdk.AdManager;

import java.util.List;

public class AdListCallback implements AdManager.DrawVideoAdListener {

    @Override
    public void a(String slotID) {
        LogUtil.log("dj","mon sdk set usingreason complete");
    }

    @Override
    public void onError(String slotID, int errCode, String errMessage) {

    }

    /**
     * The loaded list is neither stored nor shown, so no ads are kept.
     */
    @Override
    public void onLoaded(List<AdManager.DrawVideoAd> adItemList) {

    }

    @Override
    public void b(String slotID) {

    }

    @Override
    public void d(String slotID) {

    }

    @Override
    public void g(String slotID) {

    }

    @Override
    public void h(String slotID) {

    }

    @Override
    public void i(String slotID) {

    }
}
