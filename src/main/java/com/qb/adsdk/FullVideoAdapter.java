/*
 * Loads a full-screen video ad through TTAdSdk and shows it, passing the SDK's playback events on
 * to the caller's listener. loadAd builds an AdSlot from the unit config and stores the loaded ad
 * in fullVideoAd before it reports success through notifyLoaded. show works only after that step.
 * It returns false when no ad has been loaded or when the activity fails
 * ActivityUtils.isAvailable. Clicks are also handed to AdManager.trackClick together with the
 * loaded ad.
 */
package com.qb.adsdk;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.qb.adsdk.callback.AdFullVideoResponse;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.BaseAdAdapter;
import com.qb.adsdk.util.ActivityUtils;

public class FullVideoAdapter extends BaseAdAdapter<AdFullVideoResponse.AdFullVideoInteractionListener, AdFullVideoResponse>
        implements AdFullVideoResponse {

    /**
     * Only the load callback sets this. It stays null until a load succeeds, and show checks it
     * first.
     */
    private TTFullScreenVideoAd fullVideoAd;

    @Override
    public boolean show(Activity activity, final AdFullVideoResponse.AdFullVideoInteractionListener listener) {
        if (fullVideoAd == null) {
            return false;
        }

        boolean available = ActivityUtils.isAvailable(activity);
        if (!available) {
            return false;
        }

        // Each show call sets a new interaction listener, which replaces the previous one. It is
        // attached before showFullScreenVideoAd so that the first playback callbacks reach the
        // listener passed to this call.
        fullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                QBAdLog.d("TTFullVideoAdapter onAdShow");
                listener.onAdShow();
            }

            @Override
            public void onAdVideoBarClick() {
                QBAdLog.d("TTFullVideoAdapter onAdVideoBarClick");
                listener.onAdClick();
                // A bar click goes both to the caller as onAdClick and to AdManager.trackClick,
                // with an empty string and the loaded ad object.
                AdManager.getInstance().trackClick(context, "", unitConfig, fullVideoAd);
            }

            @Override
            public void onAdClose() {
                QBAdLog.d("TTFullVideoAdapter onAdClose");
                listener.onAdDismiss();
            }

            @Override
            public void onVideoComplete() {
                QBAdLog.d("TTFullVideoAdapter onVideoComplete");
                listener.onVideoComplete();
            }

            @Override
            public void onSkippedVideo() {
                QBAdLog.d("TTFullVideoAdapter onSkippedVideo");
                listener.onSkip();
            }
        });

        fullVideoAd.showFullScreenVideoAd(activity);

        // A true result means only that showing was requested. Actual display is reported later
        // through onAdShow.
        return true;
    }

    @Override
    public void loadAd() {
        QBAdLog.d("TTFullVideoAdapter load unitId {}", unitConfig.getUnitId());
        // When there is no load config, the slot is sent with an empty user id.
        String userId = loadConfig == null ? "" : loadConfig.getUserId();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(unitConfig.getUnitId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setUserID(userId)
                .setOrientation(1)
                .build();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                QBAdLog.d("TTFullVideoAdapter onError code({}) message({}) = ", code, message);
                notifyError(code, message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                QBAdLog.d("TTFullVideoAdapter onFullScreenVideoAdLoad");
                // The ad is stored before notifyLoaded, so a show call made in response to the
                // load notice finds it.
                fullVideoAd = ttFullScreenVideoAd;
                notifyLoaded(FullVideoAdapter.this);
            }

            // Both cache callbacks only log. The adapter already reported the ad as loaded in
            // onFullScreenVideoAdLoad, before caching finished.
            @Override
            public void onFullScreenVideoCached() {
                QBAdLog.d("TTFullVideoAdapter onFullScreenVideoCached");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                QBAdLog.d("TTFullVideoAdapter onFullScreenVideoCached");
            }
        });
    }
}
