/*
 * Requests one Baidu reward video ad for the configured unit id, keeps it, and later plays it over
 * an activity, passing show, click, close, video-complete and reward events to the caller's
 * listener. The ad is only there once onAdLoaded has run, so show called earlier reports an error.
 * Show and click are also sent to AdManager tracking with the tag "rv"; completion and reward are
 * forwarded without tracking.
 */
package com.qb.adsdk.internal.adapter.baidu;

import android.app.Activity;

import com.baidu.mobads.sdk.api.BDAd;
import com.baidu.mobads.sdk.api.BDAdLoader;
import com.qb.adsdk.AdManager;
import com.qb.adsdk.callback.AdRewarResponse;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.BaseAdAdapter;
import com.qb.adsdk.util.ActivityUtils;

import java.util.List;

/**
 * Loads a Baidu reward video ad. The adapter is also the response handed to the caller.
 */
public class BdRewardVideoAdapter extends BaseAdAdapter<AdRewarResponse.AdRewardInteractionListener, AdRewarResponse> implements AdRewarResponse {

    /**
     * Null until onAdLoaded stores the first loaded ad; show checks it before playing.
     */
    private BDAd ad;

    @Override
    public void loadAd() {
        QBAdLog.d("BdRewardVideoAdapter load unitId {}", unitConfig.getUnitId());
        BDAdLoader.load(context, unitConfig.getUnitId(), BDAd.TYPE_REWARD_VIDEO, 1, 0, new BDAdLoader.LoadListener() {
            @Override
            public void onAdLoaded(List<BDAd> ads) {
                QBAdLog.d("BdRewardVideoAdapter onAdLoaded");
                // Keeps only the first ad, matching the single ad requested. The adapter is handed
                // over as the response, so the caller shows it through show below.
                ad = ads.get(0);
                notifyLoaded(BdRewardVideoAdapter.this);
            }

            @Override
            public void onAdLoadFail(int code, String message) {
                QBAdLog.d("BdRewardVideoAdapter onError code({}) message({})", code, message);
                notifyError(code, message);
            }
        });
    }

    @Override
    public void show(Activity activity, final AdRewarResponse.AdRewardInteractionListener listener) {
        // Without a loaded ad or an available activity, the listener gets onAdShowError(-1, ...)
        // and the method returns before ad.show.
        if (ad == null || !ActivityUtils.isAvailable(activity)) {
            listener.onAdShowError(-1, "no ad loaded or activity not available");
            return;
        }
        ad.show(activity, new BDAd.InteractionListener() {
            @Override
            public void onAdShow() {
                QBAdLog.d("BdRewardVideoAdapter onAdShow");
                listener.onAdShow();
                AdManager.getInstance().trackShow(context, "rv", unitConfig);
            }

            @Override
            public void onAdClick() {
                QBAdLog.d("BdRewardVideoAdapter onAdClick");
                listener.onAdClick();
                AdManager.getInstance().trackClick(context, "rv", unitConfig, ad);
            }

            @Override
            public void onAdClose() {
                QBAdLog.d("BdRewardVideoAdapter onAdClose");
                listener.onAdDismiss();
            }

            @Override
            public void onVideoComplete() {
                // Passed straight through. Unlike show and click, video completion and reward are
                // not reported to AdManager.
                listener.onVideoComplete();
            }

            @Override
            public void onReward() {
                listener.onReward();
            }
        });
    }
}
