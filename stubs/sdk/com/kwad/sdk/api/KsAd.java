package com.kwad.sdk.api;

import adstub.StubAd;

/**
 * Stand-in for a loaded ad of the Kuaishou (com.kwad.sdk.api) ad SDK; see {@link StubAd}.
 */
public class KsAd extends StubAd {

    KsAd(int type, float widthDp) {
        super(type, widthDp);
    }
}
