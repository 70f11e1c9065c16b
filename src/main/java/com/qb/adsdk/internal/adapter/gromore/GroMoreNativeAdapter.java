/*
 * Loads a batch of GroMore native express ads and wraps each in its own Item, so the caller gets a
 * list of responses that can be rendered one by one. Each Item renders its ad into a container,
 * passes show, click and close events to the listener, and sends show and click to AdManager
 * tracking with the tag "n". Items take their platform, unit id and expiry from the enclosing
 * adapter, so every Item from one load shares them.
 */
package com.qb.adsdk.internal.adapter.gromore;

import android.view.ViewGroup;

import com.bytedance.msdk.api.TTMediationAd;
import com.bytedance.msdk.api.TTMediationAdLoader;
import com.qb.adsdk.AdManager;
import com.qb.adsdk.callback.AdNativeExpressResponse;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.BaseAdAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads GroMore native express ads; each loaded ad is handed over as its own response.
 */
public class GroMoreNativeAdapter extends BaseAdAdapter<AdNativeExpressResponse.AdNativeExpressInteractionListener, List<AdNativeExpressResponse>> {

    @Override
    public void loadAd() {
        QBAdLog.d("GroMoreNativeAdapter load unitId {}", unitConfig.getUnitId());
        // Without a loadConfig, width falls back to 0 and count to 1. For example, a config with
        // width 360 and count 3 requests three ads at width 360.
        float width = loadConfig == null ? 0 : loadConfig.getExpressViewWidth();
        int count = loadConfig == null ? 1 : loadConfig.getAdCount();
        TTMediationAdLoader.load(context, unitConfig.getUnitId(), TTMediationAd.TYPE_NATIVE, count, width, new TTMediationAdLoader.LoadListener() {
            @Override
            public void onAdLoaded(List<TTMediationAd> ads) {
                QBAdLog.d("GroMoreNativeAdapter onAdLoaded {}", ads.size());
                // Every returned ad becomes its own Item, so a load that returns 3 ads gives the
                // caller a list of 3 responses. An empty result gives an empty list rather than an
                // error.
                List<AdNativeExpressResponse> responses = new ArrayList<>();
                for (TTMediationAd ad : ads) {
                    responses.add(new Item(ad));
                }
                // The whole list is delivered once; no single Item is stored in a field of the
                // adapter.
                notifyLoaded(responses);
            }

            @Override
            public void onAdLoadFail(int code, String message) {
                QBAdLog.d("GroMoreNativeAdapter onError code({}) message({})", code, message);
                notifyError(code, message);
            }
        });
    }

    /**
     * An inner class, so it can reach the adapter's context, unitConfig and putToCache.
     */
    private class Item implements AdNativeExpressResponse {

        private final TTMediationAd ad;

        Item(TTMediationAd ad) {
            this.ad = ad;
        }

        @Override
        public void show(ViewGroup container, final AdNativeExpressResponse.AdNativeExpressInteractionListener listener) {
            // render draws into the given container. There is no null or availability check here,
            // unlike the activity-based adapters.
            ad.render(container, new TTMediationAd.InteractionListener() {
                @Override
                public void onAdShow() {
                    QBAdLog.d("GroMoreNativeAdapter onAdShow");
                    listener.onAdShow();
                    AdManager.getInstance().trackShow(context, "n", unitConfig);
                }

                @Override
                public void onAdClick() {
                    QBAdLog.d("GroMoreNativeAdapter onAdClick");
                    listener.onAdClick();
                    AdManager.getInstance().trackClick(context, "n", unitConfig, ad);
                }

                @Override
                public void onAdClose() {
                    QBAdLog.d("GroMoreNativeAdapter onAdClose");
                    // The Item is passed back so a caller holding several responses knows which
                    // one closed.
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

        /**
         * All three getters ask the enclosing adapter, so Items from one load report the same
         * platform, unit id and expiry.
         */
        @Override
        public String getAdPlatform() {
            return GroMoreNativeAdapter.this.getAdPlatform();
        }

        @Override
        public String getAdUnitId() {
            return GroMoreNativeAdapter.this.getAdUnitId();
        }

        @Override
        public boolean isExpired() {
            return GroMoreNativeAdapter.this.isExpired();
        }

        @Override
        public void storeToCache() {
            // Caches this Item, not the whole list, so each ad can be stored on its own.
            putToCache(this);
        }
    }
}
