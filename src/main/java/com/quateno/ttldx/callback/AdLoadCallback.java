package com.quateno.ttldx.callback;

import com.common.android.library_common.log.Logger;
import com.qb.adsdk.r;

/**
 * Only a(String) acts, by logging; onError, onAdLoad and the others do nothing.
 */
public class AdLoadCallback implements r.h_2 {

    @Override
    public void a(String slotID) {
        Logger.log("dj","mon sdk set usingreason complete");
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

    @Override
    public void onAdLoad(String slotID) {

    }
}
