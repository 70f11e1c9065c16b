package com.quateno.ttldx.callback;

import com.common.android.library_common.log.Logger;
import com.qb.adsdk.r;

/**
 * Only a(String) acts, by logging; errors and every other event are ignored.
 */
public class UsingReasonCallback implements r.b_2 {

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
    public void a(String slotID, r.a_2 usingReason) {

    }
}
