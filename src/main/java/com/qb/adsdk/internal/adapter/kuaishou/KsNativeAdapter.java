/*
 * Loads a batch of Kuaishou ads of a chosen type and wraps each in its own Item, so the caller
 * gets one response per ad. The ad type and tracking tag are fixed at construction: the public
 * constructor uses the native type with "n", and subclasses such as KsDrawFeedAdapter pass their
 * own. Each Item renders its ad into a container, passes show, click and close to the listener,
 * and sends show and click to AdManager tracking under the adapter's tag. Items take platform,
 * unit id and expiry from the enclosing adapter.
 */
package com.qb.adsdk.internal.adapter.kuaishou;

import android.view.ViewGroup;

import com.kwad.sdk.api.KsAd;
import com.kwad.sdk.api.KsAdLoader;
import com.qb.adsdk.AdManager;
import com.qb.adsdk.callback.AdNativeExpressResponse;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.BaseAdAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads Kuaishou native express ads (or, through {@link KsDrawFeedAdapter}, draw-feed ads); each loaded ad is handed
 * over as its own response.
 */
public class KsNativeAdapter extends BaseAdAdapter<AdNativeExpressResponse.AdNativeExpressInteractionListener, List<AdNativeExpressResponse>> {

    /**
     * Chosen by the constructor and passed unchanged to KsAdLoader.load on every load.
     */
    private final int adType;
    /**
     * The tag given to trackShow and trackClick for every Item of this adapter.
     */
    private final String trackType;
    /**
     * Uses the runtime class, so logs from a KsDrawFeedAdapter instance read "KsDrawFeedAdapter"
     * instead of "KsNativeAdapter".
     */
    private final String tag = getClass().getSimpleName();

    public KsNativeAdapter() {
        // Default: native ads tracked as "n".
        this(KsAd.TYPE_NATIVE, "n");
    }

    /**
     * Protected, so subclasses can set a different ad type and tag while reusing loading and
     * rendering.
     */
    protected KsNativeAdapter(int adType, String trackType) {
        this.adType = adType;
        this.trackType = trackType;
    }

    @Override
    public void loadAd() {
        QBAdLog.d(tag + " load unitId {}", unitConfig.getUnitId());
        // With no loadConfig, width is 0 and count is 1. A config with width 300 and count 2
        // requests two ads at width 300.
        float width = loadConfig == null ? 0 : loadConfig.getExpressViewWidth();
        int count = loadConfig == null ? 1 : loadConfig.getAdCount();
        KsAdLoader.load(context, unitConfig.getUnitId(), adType, count, width, new KsAdLoader.LoadListener() {
            @Override
            public void onAdLoaded(List<KsAd> ads) {
                QBAdLog.d(tag + " onAdLoaded {}", ads.size());
                // Each returned ad gets its own Item, so 2 ads give a list of 2 responses. An
                // empty result is still delivered as an empty list through notifyLoaded.
                List<AdNativeExpressResponse> responses = new ArrayList<>();
                for (KsAd ad : ads) {
                    responses.add(new Item(ad));
                }
                notifyLoaded(responses);
            }

            @Override
            public void onAdLoadFail(int code, String message) {
                QBAdLog.d(tag + " onError code({}) message({})", code, message);
                notifyError(code, message);
            }
        });
    }

    /**
     * An inner class, so it can use the adapter's context, unitConfig, tag, trackType and
     * putToCache.
     */
    private class Item implements AdNativeExpressResponse {

        private final KsAd ad;

        Item(KsAd ad) {
            this.ad = ad;
        }

        @Override
        public void show(ViewGroup container, final AdNativeExpressResponse.AdNativeExpressInteractionListener listener) {
            // Draws the ad into the given container with no null or availability check.
            ad.render(container, new KsAd.InteractionListener() {
                @Override
                public void onAdShow() {
                    QBAdLog.d(tag + " onAdShow");
                    listener.onAdShow();
                    AdManager.getInstance().trackShow(context, trackType, unitConfig);
                }

                @Override
                public void onAdClick() {
                    QBAdLog.d(tag + " onAdClick");
                    listener.onAdClick();
                    AdManager.getInstance().trackClick(context, trackType, unitConfig, ad);
                }

                @Override
                public void onAdClose() {
                    QBAdLog.d(tag + " onAdClose");
                    // Passes this Item back so a caller with several responses can tell which one
                    // closed.
                    listener.onAdDismiss(Item.this);
                }

                @Override
                public void onVideoComplete() {
                }

                @Override
                public void onReward() {
                }
            });
        }

        @Override
        public String getAdPlatform() {
            return KsNativeAdapter.this.getAdPlatform();
        }

        @Override
        public String getAdUnitId() {
            return KsNativeAdapter.this.getAdUnitId();
        }

        /**
         * Asks the enclosing adapter, so every Item from one load expires together.
         */
        @Override
        public boolean isExpired() {
            return KsNativeAdapter.this.isExpired();
        }

        @Override
        public void storeToCache() {
            // Caches this single Item rather than the whole list.
            putToCache(this);
        }
    }
}
