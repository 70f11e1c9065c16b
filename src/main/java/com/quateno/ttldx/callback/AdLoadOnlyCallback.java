/*
 * Implements LoadOnlyListener with a(String) as its one acting method, which logs a fixed message;
 * onError, onAdLoad, b and j are empty, so load results and errors leave no trace.
 */
package com.quateno.ttldx.callback;

import com.common.android.library_common.util_common.LogUtil;
import com.qb.adsdk.AdManager;

public class AdLoadOnlyCallback implements AdManager.LoadOnlyListener {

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
    public void j(String slotID) {

    }

    @Override
    public void onAdLoad(String slotID) {

    }
}
