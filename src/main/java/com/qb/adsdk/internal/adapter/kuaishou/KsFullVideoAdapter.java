/*
 * Requests one Kuaishou full-screen video ad, keeps it, and later plays it over an activity,
 * passing show, click, close and video-complete events to the listener. show returns false without
 * calling the listener when nothing is loaded or the activity is unavailable, so callers must
 * check the result. Show and click are also sent to AdManager tracking with the tag "fv", after
 * the listener is told.
 */
package com.qb.adsdk.internal.adapter.kuaishou;

import android.app.Activity;

import com.kwad.sdk.api.KsAd;
import com.kwad.sdk.api.KsAdLoader;
import com.qb.adsdk.AdManager;
import com.qb.adsdk.callback.AdFullVideoResponse;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.BaseAdAdapter;
import com.qb.adsdk.util.ActivityUtils;

import java.util.List;

/**
 * Loads a Kuaishou full-screen video ad. The adapter is also the response handed to the caller.
 */
public class KsFullVideoAdapter extends BaseAdAdapter<AdFullVideoResponse.AdFullVideoInteractionListener, AdFullVideoResponse> implements AdFullVideoResponse {

    /**
     * Null until onAdLoaded stores the first ad; show returns false while it is null.
     */
    private KsAd ad;

    @Override
    public void loadAd() {
        QBAdLog.d("KsFullVideoAdapter load unitId {}", unitConfig.getUnitId());
        // Count 1 and width 0 sit in the slots that KsNativeAdapter fills from loadConfig.
        KsAdLoader.load(context, unitConfig.getUnitId(), KsAd.TYPE_FULL_VIDEO, 1, 0, new KsAdLoader.LoadListener() {
            @Override
            public void onAdLoaded(List<KsAd> ads) {
                QBAdLog.d("KsFullVideoAdapter onAdLoaded");
                // Keeps the first ad only; the adapter itself is the response handed to
                // notifyLoaded.
                ad = ads.get(0);
                notifyLoaded(KsFullVideoAdapter.this);
            }

            @Override
            public void onAdLoadFail(int code, String message) {
                QBAdLog.d("KsFullVideoAdapter onError code({}) message({})", code, message);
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
        ad.show(activity, new KsAd.InteractionListener() {
            @Override
            public void onAdShow() {
                QBAdLog.d("KsFullVideoAdapter onAdShow");
                listener.onAdShow();
                AdManager.getInstance().trackShow(context, "fv", unitConfig);
            }

            @Override
            public void onAdClick() {
                QBAdLog.d("KsFullVideoAdapter onAdClick");
                listener.onAdClick();
                AdManager.getInstance().trackClick(context, "fv", unitConfig, ad);
            }

            // Close reaches the listener but is not tracked.
            @Override
            public void onAdClose() {
                QBAdLog.d("KsFullVideoAdapter onAdClose");
                listener.onAdDismiss();
            }

            @Override
            public void onVideoComplete() {
                listener.onVideoComplete();
            }

            // Reward events are not passed on to the full video listener.
            @Override
            public void onReward() {
            }
        });
        // True only means ad.show was called. The display itself is reported later through
        // onAdShow.
        return true;
    }
}
