/*
 * Requests one GroMore full-screen video ad, keeps it, and later plays it over an activity,
 * passing show, click, close and video-complete events to the listener. Unlike the interstitial
 * and reward adapters, show returns a boolean and never calls the listener on failure, so the
 * caller must check the return value. Show and click are also sent to AdManager tracking with the
 * tag "fv".
 */
package com.qb.adsdk.internal.adapter.gromore;

import android.app.Activity;

import com.bytedance.msdk.api.TTMediationAd;
import com.bytedance.msdk.api.TTMediationAdLoader;
import com.qb.adsdk.AdManager;
import com.qb.adsdk.callback.AdFullVideoResponse;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.BaseAdAdapter;
import com.qb.adsdk.util.ActivityUtils;

import java.util.List;

/**
 * Loads a GroMore full-screen video ad. The adapter is also the response handed to the caller.
 */
public class GroMoreFullVideoAdapter extends BaseAdAdapter<AdFullVideoResponse.AdFullVideoInteractionListener, AdFullVideoResponse> implements AdFullVideoResponse {

    /**
     * Null until onAdLoaded stores the first loaded ad; show returns false while it is null.
     */
    private TTMediationAd ad;

    @Override
    public void loadAd() {
        QBAdLog.d("GroMoreFullVideoAdapter load unitId {}", unitConfig.getUnitId());
        // Requests 1 ad with width 0, the same count and width slots that GroMoreNativeAdapter
        // fills from loadConfig.
        TTMediationAdLoader.load(context, unitConfig.getUnitId(), TTMediationAd.TYPE_FULL_VIDEO, 1, 0, new TTMediationAdLoader.LoadListener() {
            @Override
            public void onAdLoaded(List<TTMediationAd> ads) {
                QBAdLog.d("GroMoreFullVideoAdapter onAdLoaded");
                // Keeps the first ad and hands the adapter itself to notifyLoaded as the response.
                ad = ads.get(0);
                notifyLoaded(GroMoreFullVideoAdapter.this);
            }

            @Override
            public void onAdLoadFail(int code, String message) {
                QBAdLog.d("GroMoreFullVideoAdapter onError code({}) message({})", code, message);
                notifyError(code, message);
            }
        });
    }

    @Override
    public boolean show(Activity activity, final AdFullVideoResponse.AdFullVideoInteractionListener listener) {
        // Returns false without calling the listener if nothing has loaded yet or the activity is
        // not available.
        if (ad == null || !ActivityUtils.isAvailable(activity)) {
            return false;
        }
        ad.show(activity, new TTMediationAd.InteractionListener() {
            @Override
            public void onAdShow() {
                QBAdLog.d("GroMoreFullVideoAdapter onAdShow");
                listener.onAdShow();
                AdManager.getInstance().trackShow(context, "fv", unitConfig);
            }

            @Override
            public void onAdClick() {
                QBAdLog.d("GroMoreFullVideoAdapter onAdClick");
                listener.onAdClick();
                AdManager.getInstance().trackClick(context, "fv", unitConfig, ad);
            }

            // Close is reported to the listener but not tracked.
            @Override
            public void onAdClose() {
                QBAdLog.d("GroMoreFullVideoAdapter onAdClose");
                listener.onAdDismiss();
            }

            @Override
            public void onVideoComplete() {
                listener.onVideoComplete();
            }

            // Reward events from the ad are not forwarded to the full video listener.
            @Override
            public void onReward() {
            }
        });
        // True only means ad.show was called. Whether the ad actually appeared is reported later
        // through onAdShow.
        return true;
    }
}
