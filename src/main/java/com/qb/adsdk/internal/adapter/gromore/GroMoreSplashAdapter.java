/*
 * Requests one GroMore splash ad and later draws it into a caller-supplied container, passing
 * show, click and close events to the listener. show needs onAdLoaded to have stored the ad first;
 * otherwise it reports onAdShowError(-1, "no ad loaded"). Show and click are also sent to
 * AdManager tracking with the tag "s".
 */
package com.qb.adsdk.internal.adapter.gromore;

import android.view.ViewGroup;

import com.bytedance.msdk.api.TTMediationAd;
import com.bytedance.msdk.api.TTMediationAdLoader;
import com.qb.adsdk.AdManager;
import com.qb.adsdk.callback.AdSplashResponse;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.BaseAdAdapter;

import java.util.List;

/**
 * Loads a GroMore splash ad. The adapter is also the response handed to the caller.
 */
public class GroMoreSplashAdapter extends BaseAdAdapter<AdSplashResponse.AdSplashInteractionListener, AdSplashResponse> implements AdSplashResponse {

    /**
     * Null until onAdLoaded runs; show checks only this.
     */
    private TTMediationAd ad;

    @Override
    public void loadAd() {
        QBAdLog.d("GroMoreSplashAdapter load unitId {}", unitConfig.getUnitId());
        // Asks for one ad at width 0, matching the count and width slots used by the native
        // adapter.
        TTMediationAdLoader.load(context, unitConfig.getUnitId(), TTMediationAd.TYPE_SPLASH, 1, 0, new TTMediationAdLoader.LoadListener() {
            @Override
            public void onAdLoaded(List<TTMediationAd> ads) {
                QBAdLog.d("GroMoreSplashAdapter onAdLoaded");
                ad = ads.get(0);
                // The adapter, which implements the splash show method, is handed over as the
                // response.
                notifyLoaded(GroMoreSplashAdapter.this);
            }

            @Override
            public void onAdLoadFail(int code, String message) {
                QBAdLog.d("GroMoreSplashAdapter onError code({}) message({})", code, message);
                notifyError(code, message);
            }
        });
    }

    @Override
    public void show(ViewGroup container, final AdSplashResponse.AdSplashInteractionListener listener) {
        // Only the ad is checked; the container is passed to showSplash without any check.
        if (ad == null) {
            listener.onAdShowError(-1, "no ad loaded");
            return;
        }
        ad.showSplash(container, new TTMediationAd.InteractionListener() {
            @Override
            public void onAdShow() {
                QBAdLog.d("GroMoreSplashAdapter onAdShow");
                listener.onAdShow();
                AdManager.getInstance().trackShow(context, "s", unitConfig);
            }

            @Override
            public void onAdClick() {
                QBAdLog.d("GroMoreSplashAdapter onAdClick");
                listener.onAdClick();
                AdManager.getInstance().trackClick(context, "s", unitConfig, ad);
            }

            @Override
            public void onAdClose() {
                QBAdLog.d("GroMoreSplashAdapter onAdClose");
                listener.onAdDismiss();
            }

            // Splash does not forward video completion or reward.
            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onReward() {
            }
        });
    }
}
