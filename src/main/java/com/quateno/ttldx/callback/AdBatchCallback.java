package com.quateno.ttldx.callback;

import com.common.android.library_common.log.Logger;
import com.qb.adsdk.r;

import java.util.List;

/**
 * Only a(String) acts, by logging; onError and the list callback do nothing, so batches are
 * dropped.
 */
public class AdBatchCallback implements r.j {
    @Override
    public void a(String slotID) {
        Logger.log("dj","mon sdk set usingreason complete");
    }

    @Override
    public void onError(String slotID, int errCode, String errMessage) {

    }

    @Override
    public void a(List<r.i> batchAdItemList) {

    }

    @Override
    public void b(String slotID) {

    }

    @Override
    public void c(String slotID) {

    }
}
