/*
 * Requests one Kuaishou interstitial ad, keeps it, and later shows it over an activity, passing
 * show, click and close events to the listener. Calling show before onAdLoaded has stored the ad,
 * or with an unavailable activity, gives onAdShowError(-1, ...) instead. Show and click are also
 * sent to AdManager tracking with the tag "i".
 */
package com.qb.adsdk.internal.adapter.kuaishou;

import android.app.Activity;

import com.kwad.sdk.api.KsAd;
import com.kwad.sdk.api.KsAdLoader;
import com.qb.adsdk.AdManager;
import com.qb.adsdk.callback.AdInterstitialResponse;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.BaseAdAdapter;
import com.qb.adsdk.util.ActivityUtils;

import java.util.List;

/**
 * Loads a Kuaishou interstitial ad. The adapter is also the response handed to the caller.
 */
public class KsInterstitialAdapter extends BaseAdAdapter<AdInterstitialResponse.AdInterstitialInteractionListener, AdInterstitialResponse> implements AdInterstitialResponse {

    /**
     * Set only on a successful load and replaced by any later one.
     */
    private KsAd ad;

    @Override
    public void loadAd() {
        QBAdLog.d("KsInterstitialAdapter load unitId {}", unitConfig.getUnitId());
        // Count 1 and width 0, the slots KsNativeAdapter fills from loadConfig.
        KsAdLoader.load(context, unitConfig.getUnitId(), KsAd.TYPE_INTERSTITIAL, 1, 0, new KsAdLoader.LoadListener() {
            @Override
            public void onAdLoaded(List<KsAd> ads) {
                QBAdLog.d("KsInterstitialAdapter onAdLoaded");
                // The first ad is kept and the adapter is handed over as the response.
                ad = ads.get(0);
                notifyLoaded(KsInterstitialAdapter.this);
            }

            @Override
            public void onAdLoadFail(int code, String message) {
                QBAdLog.d("KsInterstitialAdapter onError code({}) message({})", code, message);
                notifyError(code, message);
            }
        });
    }

    @Override
    public void show(Activity activity, final AdInterstitialResponse.AdInterstitialInteractionListener listener) {
        // Both failure cases share code -1 and one message, and ad.show is skipped.
        if (ad == null || !ActivityUtils.isAvailable(activity)) {
            listener.onAdShowError(-1, "no ad loaded or activity not available");
            return;
        }
        ad.show(activity, new KsAd.InteractionListener() {
            @Override
            public void onAdShow() {
                QBAdLog.d("KsInterstitialAdapter onAdShow");
                listener.onAdShow();
                AdManager.getInstance().trackShow(context, "i", unitConfig);
            }

            @Override
            public void onAdClick() {
                QBAdLog.d("KsInterstitialAdapter onAdClick");
                listener.onAdClick();
                AdManager.getInstance().trackClick(context, "i", unitConfig, ad);
            }

            @Override
            public void onAdClose() {
                QBAdLog.d("KsInterstitialAdapter onAdClose");
                listener.onAdDismiss();
            }

            // The interstitial listener gets neither video completion nor reward.
            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onReward() {
            }
        });
    }
}
