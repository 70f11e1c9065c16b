package com.qb.adsdk.b1.c;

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
 * Loads Kuaishou draw-feed (vertical video) ads; each loaded ad is handed over as its own response.
 */
public class KsDrawFeedAdapter extends BaseAdAdapter<AdNativeExpressResponse.AdNativeExpressInteractionListener, List<AdNativeExpressResponse>> {

    @Override
    public void loadAd() {
        QBAdLog.d("KsDrawFeedAdapter load unitId {}", unitConfig.getUnitId());
        float width = loadConfig == null ? 0 : loadConfig.getExpressViewWidth();
        int count = loadConfig == null ? 1 : loadConfig.getAdCount();
        KsAdLoader.load(context, unitConfig.getUnitId(), KsAd.TYPE_DRAW, count, width, new KsAdLoader.LoadListener() {
            @Override
            public void onAdLoaded(List<KsAd> ads) {
                QBAdLog.d("KsDrawFeedAdapter onAdLoaded {}", ads.size());
                List<AdNativeExpressResponse> responses = new ArrayList<>();
                for (KsAd ad : ads) {
                    responses.add(new Item(ad));
                }
                notifyLoaded(responses);
            }

            @Override
            public void onAdLoadFail(int code, String message) {
                QBAdLog.d("KsDrawFeedAdapter onError code({}) message({})", code, message);
                notifyError(code, message);
            }
        });
    }

    private class Item implements AdNativeExpressResponse {

        private final KsAd ad;

        Item(KsAd ad) {
            this.ad = ad;
        }

        @Override
        public void show(ViewGroup container, final AdNativeExpressResponse.AdNativeExpressInteractionListener listener) {
            ad.render(container, new KsAd.InteractionListener() {
                @Override
                public void onAdShow() {
                    QBAdLog.d("KsDrawFeedAdapter onAdShow");
                    listener.onAdShow();
                    AdManager.getInstance().trackShow(context, "dv", unitConfig);
                }

                @Override
                public void onAdClick() {
                    QBAdLog.d("KsDrawFeedAdapter onAdClick");
                    listener.onAdClick();
                    AdManager.getInstance().trackClick(context, "dv", unitConfig, ad);
                }

                @Override
                public void onAdClose() {
                    QBAdLog.d("KsDrawFeedAdapter onAdClose");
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
            return KsDrawFeedAdapter.this.getAdPlatform();
        }

        @Override
        public String getAdUnitId() {
            return KsDrawFeedAdapter.this.getAdUnitId();
        }

        @Override
        public boolean isExpired() {
            return KsDrawFeedAdapter.this.isExpired();
        }

        @Override
        public void storeToCache() {
            putToCache(this);
        }
    }
}
