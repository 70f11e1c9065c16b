/*
 * Requests one Kuaishou splash ad for the configured unit and later shows it inside a container
 * the caller supplies, relaying show, click and close to the listener. show relies on the ad field
 * set by the load callback, so it must follow a successful loadAd; otherwise the listener gets
 * onAdShowError. Unlike the reward adapter, show does not check the container or its activity.
 * Shows and clicks are tracked through AdManager under the "s" tag.
 */
package com.qb.adsdk.internal.adapter.kuaishou;

import android.view.ViewGroup;

import com.kwad.sdk.api.KsAd;
import com.kwad.sdk.api.KsAdLoader;
import com.qb.adsdk.AdManager;
import com.qb.adsdk.callback.AdSplashResponse;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.BaseAdAdapter;

import java.util.List;

/**
 * Loads a Kuaishou splash ad. The adapter is also the response handed to the caller.
 */
public class KsSplashAdapter extends BaseAdAdapter<AdSplashResponse.AdSplashInteractionListener, AdSplashResponse> implements AdSplashResponse {

    private KsAd ad;

    @Override
    public void loadAd() {
        QBAdLog.d("KsSplashAdapter load unitId {}", unitConfig.getUnitId());
        KsAdLoader.load(context, unitConfig.getUnitId(), KsAd.TYPE_SPLASH, 1, 0, new KsAdLoader.LoadListener() {
            @Override
            public void onAdLoaded(List<KsAd> ads) {
                QBAdLog.d("KsSplashAdapter onAdLoaded");
                // Only the first ad of the list is kept, replacing any earlier one.
                ad = ads.get(0);
                notifyLoaded(KsSplashAdapter.this);
            }

            @Override
            public void onAdLoadFail(int code, String message) {
                QBAdLog.d("KsSplashAdapter onError code({}) message({})", code, message);
                notifyError(code, message);
            }
        });
    }

    @Override
    public void show(ViewGroup container, final AdSplashResponse.AdSplashInteractionListener listener) {
        if (ad == null) {
            // Code -1 marks a show attempted before any ad loaded; nothing is tracked.
            listener.onAdShowError(-1, "no ad loaded");
            return;
        }
        ad.showSplash(container, new KsAd.InteractionListener() {
            @Override
            public void onAdShow() {
                QBAdLog.d("KsSplashAdapter onAdShow");
                listener.onAdShow();
                AdManager.getInstance().trackShow(context, "s", unitConfig);
            }

            @Override
            public void onAdClick() {
                QBAdLog.d("KsSplashAdapter onAdClick");
                listener.onAdClick();
                AdManager.getInstance().trackClick(context, "s", unitConfig, ad);
            }

            @Override
            public void onAdClose() {
                QBAdLog.d("KsSplashAdapter onAdClose");
                // The SDK's close is reported as a dismiss.
                listener.onAdDismiss();
            }

            // Video completion and reward are not forwarded to the splash listener.
            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onReward() {
            }
        });
    }
}
