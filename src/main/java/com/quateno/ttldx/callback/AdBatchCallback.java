package com.quateno.ttldx.callback;

import com.common.android.library_common.util_common.LogUtil;
import com.qb.adsdk.AdManager;

import java.util.List;

/**
 * Only onAdLoad(String) acts, by logging; onError and the list callback do nothing, so batches are
 * dropped.
 */
public class AdBatchCallback implements AdManager.ExpressAdListener {
    @Override
    public void onAdLoad(String slotID) {
        LogUtil.log("dj","mon sdk set usingreason complete");
    }

    @Override
    public void onError(String slotID, int errCode, String errMessage) {

    }

    @Override
    public void onLoaded(List<AdManager.ExpressAd> batchAdItemList) {

    }

    @Override
    public void onAdShow(String slotID) {

    }

    @Override
    public void onAdClose(String slotID) {

    }
}
