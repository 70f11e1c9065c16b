/*
 * Requests one Baidu splash ad for the configured unit id and later draws it into a
 * caller-supplied container, passing show, click and close events to the listener. show depends on
 * onAdLoaded having stored the ad; before that it reports an error. Show and click are also sent
 * to AdManager tracking with the tag "s", after the listener call.
 */
package com.qb.adsdk.internal.adapter.baidu;

import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BDAd;
import com.baidu.mobads.sdk.api.BDAdLoader;
import com.qb.adsdk.AdManager;
import com.qb.adsdk.callback.AdSplashResponse;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.BaseAdAdapter;

import java.util.List;

/**
 * Loads a Baidu splash ad. The adapter is also the response handed to the caller.
 */
public class BdSplashAdapter extends BaseAdAdapter<AdSplashResponse.AdSplashInteractionListener, AdSplashResponse> implements AdSplashResponse {

    /**
     * Filled by onAdLoaded; null until then, which is the only condition show checks.
     */
    private BDAd ad;

    @Override
    public void loadAd() {
        QBAdLog.d("BdSplashAdapter load unitId {}", unitConfig.getUnitId());
        BDAdLoader.load(context, unitConfig.getUnitId(), BDAd.TYPE_SPLASH, 1, 0, new BDAdLoader.LoadListener() {
            @Override
            public void onAdLoaded(List<BDAd> ads) {
                QBAdLog.d("BdSplashAdapter onAdLoaded");
                // Only the first loaded ad is kept. The adapter is passed on as the response
                // because it implements the splash show method.
                ad = ads.get(0);
                notifyLoaded(BdSplashAdapter.this);
            }

            @Override
            public void onAdLoadFail(int code, String message) {
                QBAdLog.d("BdSplashAdapter onError code({}) message({})", code, message);
                notifyError(code, message);
            }
        });
    }

    @Override
    public void show(ViewGroup container, final AdSplashResponse.AdSplashInteractionListener listener) {
        // Only the ad is checked. Unlike the activity-based adapters there is no availability
        // check, so the container goes to showSplash as given.
        if (ad == null) {
            listener.onAdShowError(-1, "no ad loaded");
            return;
        }
        ad.showSplash(container, new BDAd.InteractionListener() {
            @Override
            public void onAdShow() {
                QBAdLog.d("BdSplashAdapter onAdShow");
                listener.onAdShow();
                AdManager.getInstance().trackShow(context, "s", unitConfig);
            }

            @Override
            public void onAdClick() {
                QBAdLog.d("BdSplashAdapter onAdClick");
                listener.onAdClick();
                AdManager.getInstance().trackClick(context, "s", unitConfig, ad);
            }

            @Override
            public void onAdClose() {
                QBAdLog.d("BdSplashAdapter onAdClose");
                listener.onAdDismiss();
            }

            // Splash events stop at close; video completion and reward are not forwarded.
            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onReward() {
            }
        });
    }
}
