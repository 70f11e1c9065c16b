/*
 * Requests one Kuaishou reward video for the configured unit and later plays it in an activity,
 * relaying the SDK's playback events to the caller's listener. show reads the ad field that the
 * load callback fills, so it must follow a successful loadAd. If there is no ad, or the activity
 * is finishing or destroyed, the listener gets an error instead. Shows and clicks are also tracked
 * through AdManager under the "rv" tag with the unit's config.
 */
package com.qb.adsdk.internal.adapter.kuaishou;

import android.app.Activity;

import com.kwad.sdk.api.KsAd;
import com.kwad.sdk.api.KsAdLoader;
import com.qb.adsdk.AdManager;
import com.qb.adsdk.callback.AdRewarResponse;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.BaseAdAdapter;
import com.qb.adsdk.util.ActivityUtils;

import java.util.List;

/**
 * Loads a Kuaishou reward video ad. The adapter is also the response handed to the caller.
 */
public class KsRewardVideoAdapter extends BaseAdAdapter<AdRewarResponse.AdRewardInteractionListener, AdRewarResponse> implements AdRewarResponse {

    /**
     * Null until onAdLoaded runs; a later load replaces it with the newer ad.
     */
    private KsAd ad;

    @Override
    public void loadAd() {
        QBAdLog.d("KsRewardVideoAdapter load unitId {}", unitConfig.getUnitId());
        KsAdLoader.load(context, unitConfig.getUnitId(), KsAd.TYPE_REWARD_VIDEO, 1, 0, new KsAdLoader.LoadListener() {
            @Override
            public void onAdLoaded(List<KsAd> ads) {
                QBAdLog.d("KsRewardVideoAdapter onAdLoaded");
                // Only the first ad of the returned list is kept.
                ad = ads.get(0);
                notifyLoaded(KsRewardVideoAdapter.this);
            }

            @Override
            public void onAdLoadFail(int code, String message) {
                QBAdLog.d("KsRewardVideoAdapter onError code({}) message({})", code, message);
                notifyError(code, message);
            }
        });
    }

    @Override
    public void show(Activity activity, final AdRewarResponse.AdRewardInteractionListener listener) {
        // Checked before anything reaches the SDK, so a failed check fires only onAdShowError with
        // code -1 and nothing is tracked.
        if (ad == null || !ActivityUtils.isAvailable(activity)) {
            listener.onAdShowError(-1, "no ad loaded or activity not available");
            return;
        }
        ad.show(activity, new KsAd.InteractionListener() {
            @Override
            public void onAdShow() {
                QBAdLog.d("KsRewardVideoAdapter onAdShow");
                listener.onAdShow();
                // The listener is told first, then the show is tracked with the unit config; the
                // click handler below also passes the ad itself.
                AdManager.getInstance().trackShow(context, "rv", unitConfig);
            }

            @Override
            public void onAdClick() {
                QBAdLog.d("KsRewardVideoAdapter onAdClick");
                listener.onAdClick();
                AdManager.getInstance().trackClick(context, "rv", unitConfig, ad);
            }

            @Override
            public void onAdClose() {
                QBAdLog.d("KsRewardVideoAdapter onAdClose");
                // The SDK's close is reported to the listener as a dismiss.
                listener.onAdDismiss();
            }

            @Override
            public void onVideoComplete() {
                // Completion and reward are forwarded without logging or tracking.
                listener.onVideoComplete();
            }

            @Override
            public void onReward() {
                listener.onReward();
            }
        });
    }
}
