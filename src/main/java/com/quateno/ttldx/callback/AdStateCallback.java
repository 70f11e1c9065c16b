package com.quateno.ttldx.callback;

import com.common.android.library_common.log.Logger;
import com.qb.adsdk.r;

/**
 * Only a(String), placed last here, does anything, by logging; onError, onAdLoad and every other
 * state callback are empty.
 */
public class AdStateCallback implements r.k {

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
    public void d(String slotID) {

    }

    @Override
    public void e(String slotID) {

    }

    @Override
    public void f(String slotID) {

    }

    @Override
    public void onAdLoad(String slotID) {

    }

    @Override
    public void a(String slotID) {
        Logger.log("dj","mon sdk set usingreason complete");
    }
}
