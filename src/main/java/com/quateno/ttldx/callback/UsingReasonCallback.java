/*
 * Implements UsingReasonListener; only the one-argument a(String) logs a fixed message, and the
 * rest, onError included, are empty.
 */
package com.quateno.ttldx.callback;

import com.common.android.library_common.util_common.LogUtil;
import com.qb.adsdk.AdManager;

public class UsingReasonCallback implements AdManager.UsingReasonListener {

    @Override
    public void a(String slotID) {
        LogUtil.log("dj","mon sdk set usingreason complete");
    }

    @Override
    public void onError(String slotID, int errCode, String errMessage) {

    }

    @Override
    public void b(String slotID) {

    }

    @Override
    public void c(String slotID) {

    }

    /**
     * This overload of a receives an AdManager.UsingReason, and the value is discarded.
     */
    @Override
    public void a(String slotID, AdManager.UsingReason usingReason) {

    }
}
