package com.bytedance.msdk.api;

import adstub.StubAd;

/**
 * Stand-in for a loaded ad of the GroMore (com.bytedance.msdk.api) ad SDK; see {@link StubAd}.
 */
public class TTMediationAd extends StubAd {

    TTMediationAd(int type, float widthDp) {
        super(type, widthDp);
    }
}
