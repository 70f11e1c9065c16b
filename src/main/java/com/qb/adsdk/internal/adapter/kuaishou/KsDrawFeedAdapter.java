/*
 * Reuses Kuaishou native loading and rendering with the draw ad type and "dv" as tracking tag.
 */
package com.qb.adsdk.internal.adapter.kuaishou;

import com.kwad.sdk.api.KsAd;

/**
 * Loads Kuaishou draw-feed (vertical video) ads; each loaded ad is handed over as its own response.
 */
public class KsDrawFeedAdapter extends KsNativeAdapter {

    public KsDrawFeedAdapter() {
        super(KsAd.TYPE_DRAW, "dv");
    }
}
