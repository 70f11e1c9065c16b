/*
 * Loads one Baidu full-video ad through BDAdLoader and keeps it in ad. notifyLoaded reports this
 * adapter as the response, and notifyError passes Baidu's code on failure. show relays Baidu's
 * show, click, close and completion events to the caller's listener and records shows and clicks
 * with AdManager under the "fv" label. Because the adapter itself is the response, show can do
 * nothing until loadAd has succeeded.
 */
package com.qb.adsdk.internal.adapter.baidu;

import android.app.Activity;

import com.baidu.mobads.sdk.api.BDAd;
import com.baidu.mobads.sdk.api.BDAdLoader;
import com.qb.adsdk.AdManager;
import com.qb.adsdk.callback.AdFullVideoResponse;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.BaseAdAdapter;
import com.qb.adsdk.util.ActivityUtils;

import java.util.List;

/**
 * Loads a Baidu full-screen video ad. The adapter is also the response handed to the caller.
 */
public class BdFullVideoAdapter extends BaseAdAdapter<AdFullVideoResponse.AdFullVideoInteractionListener, AdFullVideoResponse> implements AdFullVideoResponse {

    /**
     * Null until Baidu reports a successful load; show checks it before anything else.
     */
    private BDAd ad;

    @Override
    public void loadAd() {
        QBAdLog.d("BdFullVideoAdapter load unitId {}", unitConfig.getUnitId());
        // Reads the unit id from the unit config, which AdSdk sets on the adapter before calling
        // loadAd.
        BDAdLoader.load(context, unitConfig.getUnitId(), BDAd.TYPE_FULL_VIDEO, 1, 0, new BDAdLoader.LoadListener() {
            @Override
            public void onAdLoaded(List<BDAd> ads) {
                QBAdLog.d("BdFullVideoAdapter onAdLoaded");
                // Only the first ad in the returned list is kept.
                ad = ads.get(0);
                // Passes this adapter, so the object the caller receives is the same one that
                // later shows the ad.
                notifyLoaded(BdFullVideoAdapter.this);
            }

            @Override
            public void onAdLoadFail(int code, String message) {
                QBAdLog.d("BdFullVideoAdapter onError code({}) message({})", code, message);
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
        ad.show(activity, new BDAd.InteractionListener() {
            @Override
            public void onAdShow() {
                QBAdLog.d("BdFullVideoAdapter onAdShow");
                listener.onAdShow();
                // The show is recorded with the context from load, not the activity passed to
                // show.
                AdManager.getInstance().trackShow(context, "fv", unitConfig);
            }

            @Override
            public void onAdClick() {
                QBAdLog.d("BdFullVideoAdapter onAdClick");
                listener.onAdClick();
                // The click record also carries the Baidu ad object itself.
                AdManager.getInstance().trackClick(context, "fv", unitConfig, ad);
            }

            @Override
            public void onAdClose() {
                QBAdLog.d("BdFullVideoAdapter onAdClose");
                // Closing maps to onAdDismiss only; nothing is recorded with AdManager.
                listener.onAdDismiss();
            }

            @Override
            public void onVideoComplete() {
                listener.onVideoComplete();
            }

            // The full-video listener has no reward event, so Baidu's reward callback is ignored.
            @Override
            public void onReward() {
            }
        });
        // true means the show was handed to Baidu; whether the ad actually appeared comes later
        // through onAdShow or never.
        return true;
    }
}
