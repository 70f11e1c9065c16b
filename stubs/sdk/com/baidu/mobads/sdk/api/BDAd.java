package com.baidu.mobads.sdk.api;

import adstub.StubAd;

/**
 * Stand-in for a loaded ad of the Baidu (com.baidu.mobads.sdk.api) ad SDK; see {@link StubAd}.
 */
public class BDAd extends StubAd {

    BDAd(int type, float widthDp) {
        super(type, widthDp);
    }
}
