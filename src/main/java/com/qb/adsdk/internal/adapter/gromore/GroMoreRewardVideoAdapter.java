/*
 * Requests one GroMore reward video ad, keeps it, and later plays it over an activity, passing
 * show, click, close, video-complete and reward events to the listener. show before onAdLoaded has
 * stored the ad, or with an unavailable activity, reports onAdShowError(-1, ...). Show and click
 * are also sent to AdManager tracking with the tag "rv"; the other events are forwarded without
 * tracking.
 */
package com.qb.adsdk.internal.adapter.gromore;

import android.app.Activity;

import com.bytedance.msdk.api.TTMediationAd;
import com.bytedance.msdk.api.TTMediationAdLoader;
import com.qb.adsdk.AdManager;
import com.qb.adsdk.callback.AdRewarResponse;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.BaseAdAdapter;
import com.qb.adsdk.util.ActivityUtils;

import java.util.List;

/**
 * Loads a GroMore reward video ad. The adapter is also the response handed to the caller.
 */
public class GroMoreRewardVideoAdapter extends BaseAdAdapter<AdRewarResponse.AdRewardInteractionListener, AdRewarResponse> implements AdRewarResponse {

    /**
     * Null until a load succeeds; each successful load replaces the previous ad.
     */
    private TTMediationAd ad;

    @Override
    public void loadAd() {
        QBAdLog.d("GroMoreRewardVideoAdapter load unitId {}", unitConfig.getUnitId());
        // Count 1 and width 0 go in the slots GroMoreNativeAdapter fills from loadConfig.
        TTMediationAdLoader.load(context, unitConfig.getUnitId(), TTMediationAd.TYPE_REWARD_VIDEO, 1, 0, new TTMediationAdLoader.LoadListener() {
            @Override
            public void onAdLoaded(List<TTMediationAd> ads) {
                QBAdLog.d("GroMoreRewardVideoAdapter onAdLoaded");
                // Keeps the first ad only; the adapter itself is the response passed to
                // notifyLoaded.
                ad = ads.get(0);
                notifyLoaded(GroMoreRewardVideoAdapter.this);
            }

            @Override
            public void onAdLoadFail(int code, String message) {
                QBAdLog.d("GroMoreRewardVideoAdapter onError code({}) message({})", code, message);
                notifyError(code, message);
            }
        });
    }

    @Override
    public void show(Activity activity, final AdRewarResponse.AdRewardInteractionListener listener) {
        // The listener is told about the failure and ad.show is skipped.
        if (ad == null || !ActivityUtils.isAvailable(activity)) {
            listener.onAdShowError(-1, "no ad loaded or activity not available");
            return;
        }
        ad.show(activity, new TTMediationAd.InteractionListener() {
            @Override
            public void onAdShow() {
                QBAdLog.d("GroMoreRewardVideoAdapter onAdShow");
                listener.onAdShow();
                AdManager.getInstance().trackShow(context, "rv", unitConfig);
            }

            @Override
            public void onAdClick() {
                QBAdLog.d("GroMoreRewardVideoAdapter onAdClick");
                listener.onAdClick();
                AdManager.getInstance().trackClick(context, "rv", unitConfig, ad);
            }

            @Override
            public void onAdClose() {
                QBAdLog.d("GroMoreRewardVideoAdapter onAdClose");
                listener.onAdDismiss();
            }

            // Completion and reward go straight to the listener without tracking, unlike show and
            // click.
            @Override
            public void onVideoComplete() {
                listener.onVideoComplete();
            }

            @Override
            public void onReward() {
                listener.onReward();
            }
        });
    }
}
