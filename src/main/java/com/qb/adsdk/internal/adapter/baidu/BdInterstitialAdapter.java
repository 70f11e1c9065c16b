/*
 * Requests one Baidu interstitial ad for the configured unit id, keeps it in a field, and later
 * shows it over an activity while passing the ad's show, click and close events to the caller's
 * listener. loadAd must finish through onAdLoaded before show can display anything; until then
 * show reports an error instead. Show and click events are also sent to AdManager tracking with
 * the tag "i", after the listener has been told.
 */
package com.qb.adsdk.internal.adapter.baidu;

import android.app.Activity;

import com.baidu.mobads.sdk.api.BDAd;
import com.baidu.mobads.sdk.api.BDAdLoader;
import com.qb.adsdk.AdManager;
import com.qb.adsdk.callback.AdInterstitialResponse;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.BaseAdAdapter;
import com.qb.adsdk.util.ActivityUtils;

import java.util.List;

/**
 * Loads a Baidu interstitial ad. The adapter is also the response handed to the caller.
 */
public class BdInterstitialAdapter extends BaseAdAdapter<AdInterstitialResponse.AdInterstitialInteractionListener, AdInterstitialResponse> implements AdInterstitialResponse {

    /**
     * Set only in onAdLoaded, so it stays null until a load succeeds; show relies on that null
     * check. A later successful load replaces it.
     */
    private BDAd ad;

    @Override
    public void loadAd() {
        QBAdLog.d("BdInterstitialAdapter load unitId {}", unitConfig.getUnitId());
        BDAdLoader.load(context, unitConfig.getUnitId(), BDAd.TYPE_INTERSTITIAL, 1, 0, new BDAdLoader.LoadListener() {
            @Override
            public void onAdLoaded(List<BDAd> ads) {
                QBAdLog.d("BdInterstitialAdapter onAdLoaded");
                // Only the first ad is kept, matching the single ad requested above. The adapter
                // itself, not the Baidu ad, is passed on as the loaded response.
                ad = ads.get(0);
                notifyLoaded(BdInterstitialAdapter.this);
            }

            @Override
            public void onAdLoadFail(int code, String message) {
                QBAdLog.d("BdInterstitialAdapter onError code({}) message({})", code, message);
                notifyError(code, message);
            }
        });
    }

    @Override
    public void show(Activity activity, final AdInterstitialResponse.AdInterstitialInteractionListener listener) {
        // A missing ad and an activity that ActivityUtils reports as unavailable end in the same
        // onAdShowError call with code -1, and nothing is shown.
        if (ad == null || !ActivityUtils.isAvailable(activity)) {
            listener.onAdShowError(-1, "no ad loaded or activity not available");
            return;
        }
        ad.show(activity, new BDAd.InteractionListener() {
            @Override
            public void onAdShow() {
                QBAdLog.d("BdInterstitialAdapter onAdShow");
                listener.onAdShow();
                AdManager.getInstance().trackShow(context, "i", unitConfig);
            }

            @Override
            public void onAdClick() {
                QBAdLog.d("BdInterstitialAdapter onAdClick");
                listener.onAdClick();
                AdManager.getInstance().trackClick(context, "i", unitConfig, ad);
            }

            @Override
            public void onAdClose() {
                QBAdLog.d("BdInterstitialAdapter onAdClose");
                listener.onAdDismiss();
            }

            // The interstitial listener is given neither video completion nor reward.
            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onReward() {
            }
        });
    }
}
