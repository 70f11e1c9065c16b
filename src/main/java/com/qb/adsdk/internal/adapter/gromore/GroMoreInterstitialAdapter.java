/*
 * Requests one GroMore interstitial ad, keeps it, and later shows it over an activity, passing
 * show, click and close events to the listener. show before a successful load, or with an
 * unavailable activity, reports onAdShowError instead of showing anything. Show and click are also
 * sent to AdManager tracking with the tag "i", after the listener is told.
 */
package com.qb.adsdk.internal.adapter.gromore;

import android.app.Activity;

import com.bytedance.msdk.api.TTMediationAd;
import com.bytedance.msdk.api.TTMediationAdLoader;
import com.qb.adsdk.AdManager;
import com.qb.adsdk.callback.AdInterstitialResponse;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.BaseAdAdapter;
import com.qb.adsdk.util.ActivityUtils;

import java.util.List;

/**
 * Loads a GroMore interstitial ad. The adapter is also the response handed to the caller.
 */
public class GroMoreInterstitialAdapter extends BaseAdAdapter<AdInterstitialResponse.AdInterstitialInteractionListener, AdInterstitialResponse> implements AdInterstitialResponse {

    /**
     * Set only in onAdLoaded; its null state is what show checks for "no ad loaded".
     */
    private TTMediationAd ad;

    @Override
    public void loadAd() {
        QBAdLog.d("GroMoreInterstitialAdapter load unitId {}", unitConfig.getUnitId());
        // Asks for count 1 and width 0, the slots GroMoreNativeAdapter fills from loadConfig.
        TTMediationAdLoader.load(context, unitConfig.getUnitId(), TTMediationAd.TYPE_INTERSTITIAL, 1, 0, new TTMediationAdLoader.LoadListener() {
            @Override
            public void onAdLoaded(List<TTMediationAd> ads) {
                QBAdLog.d("GroMoreInterstitialAdapter onAdLoaded");
                // Only the first ad is kept; the adapter is passed on as the response.
                ad = ads.get(0);
                notifyLoaded(GroMoreInterstitialAdapter.this);
            }

            @Override
            public void onAdLoadFail(int code, String message) {
                QBAdLog.d("GroMoreInterstitialAdapter onError code({}) message({})", code, message);
                notifyError(code, message);
            }
        });
    }

    @Override
    public void show(Activity activity, final AdInterstitialResponse.AdInterstitialInteractionListener listener) {
        // Both failure cases share code -1 and one message, so the listener cannot tell them
        // apart.
        if (ad == null || !ActivityUtils.isAvailable(activity)) {
            listener.onAdShowError(-1, "no ad loaded or activity not available");
            return;
        }
        ad.show(activity, new TTMediationAd.InteractionListener() {
            @Override
            public void onAdShow() {
                QBAdLog.d("GroMoreInterstitialAdapter onAdShow");
                listener.onAdShow();
                AdManager.getInstance().trackShow(context, "i", unitConfig);
            }

            @Override
            public void onAdClick() {
                QBAdLog.d("GroMoreInterstitialAdapter onAdClick");
                listener.onAdClick();
                AdManager.getInstance().trackClick(context, "i", unitConfig, ad);
            }

            @Override
            public void onAdClose() {
                QBAdLog.d("GroMoreInterstitialAdapter onAdClose");
                listener.onAdDismiss();
            }

            // Video completion and reward are not forwarded to the interstitial listener.
            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onReward() {
            }
        });
    }
}
