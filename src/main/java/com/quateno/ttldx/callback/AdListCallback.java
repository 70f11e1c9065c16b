package com.quateno.ttldx.callback;

import com.common.android.library_common.log.Logger;
import com.qb.adsdk.r;

import java.util.List;

/**
 * Only a(String) does anything, writing a log line; onError, the list callback and the other slot
 * callbacks are empty, so errors go unreported.
 */
public class AdListCallback implements r.e_2 {

    @Override
    public void a(String slotID) {
        Logger.log("dj","mon sdk set usingreason complete");
    }

    @Override
    public void onError(String slotID, int errCode, String errMessage) {

    }

    @Override
    public void a(List<r.d_2> adItemList) {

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
