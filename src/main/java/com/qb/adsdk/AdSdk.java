/*
 * Static entry points load each ad type by slot id. load prepares the AdManager policy, checks
 * that ads are on and that the slot has units, then starts a Request that walks those units one
 * after another until one answers. Errors raised before any unit is tried carry the slot id and a
 * negative ERROR_ code. Later errors carry the unit id of the last unit that failed. Per-unit
 * timeouts run on a Handler bound to the main looper.
 */
package com.qb.adsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qb.adsdk.bean.AdPolicyConfig;
import com.qb.adsdk.callback.AdFullVideoResponse;
import com.qb.adsdk.callback.AdInterstitialResponse;
import com.qb.adsdk.callback.AdLoadListener;
import com.qb.adsdk.callback.AdNativeExpressResponse;
import com.qb.adsdk.callback.AdRewarResponse;
import com.qb.adsdk.callback.AdSplashResponse;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.AdCacheManager;
import com.qb.adsdk.internal.adapter.AdPlatform;
import com.qb.adsdk.internal.adapter.BaseAdAdapter;
import com.qb.adsdk.internal.adapter.CacheCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Loads ads by slot id. The policy names the units serving a slot; they are tried in order, each
 * through its network's adapter for the ad type, until one loads. A loaded response is handed to
 * the listener; its storeToCache puts it in {@link AdCacheManager} under its unit id, where
 * getCached* finds it again by the slot ids.
 */
public class AdSdk {

    /**
     * Negative codes this class reports itself; codes coming from an adapter's onError are passed
     * on unchanged.
     */
    public static final int ERROR_NO_POLICY = -1;
    public static final int ERROR_AD_OFF = -2;
    public static final int ERROR_NO_UNIT = -3;
    public static final int ERROR_NO_ADAPTER = -4;
    public static final int ERROR_TIMEOUT = -5;

    /**
     * Goes into AdLoadConfig for every type except splash; the wait actually scheduled per unit is
     * whatever adapter.getTimeout() returns.
     */
    private static final int DEFAULT_TIMEOUT_MS = 5000;

    /**
     * Shared by all requests, so each attempt cancels only its own timeout by passing that exact
     * Runnable to removeCallbacks.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Splash is the only type that takes the caller's timeout, and it passes no AdRequestConfig
     * (null).
     */
    public static void loadSplashAd(Activity activity, String slotId, int timeoutMs,
                                    AdLoadListener<AdSplashResponse> listener) {
        load(activity, slotId, "splash", timeoutMs, null, listener);
    }

    public static void loadInterstitialAd(Activity activity, String slotId, AdRequestConfig config,
                                          AdLoadListener<AdInterstitialResponse> listener) {
        load(activity, slotId, "interstitial", DEFAULT_TIMEOUT_MS, config, listener);
    }

    public static void loadFullVideoAd(Activity activity, String slotId, AdRequestConfig config,
                                       AdLoadListener<AdFullVideoResponse> listener) {
        load(activity, slotId, "full_video", DEFAULT_TIMEOUT_MS, config, listener);
    }

    public static void loadRewardVideoAd(Activity activity, String slotId, AdRequestConfig config,
                                         AdLoadListener<AdRewarResponse> listener) {
        load(activity, slotId, "reward_video", DEFAULT_TIMEOUT_MS, config, listener);
    }

    /**
     * Native and draw-feed listeners receive a list of responses rather than a single one.
     */
    public static void loadNativeExpressAd(Activity activity, String slotId, AdRequestConfig config,
                                           AdLoadListener<List<AdNativeExpressResponse>> listener) {
        load(activity, slotId, "native", DEFAULT_TIMEOUT_MS, config, listener);
    }

    static void loadDrawFeedAd(Activity activity, String slotId, AdRequestConfig config,
                               AdLoadListener<List<AdNativeExpressResponse>> listener) {
        load(activity, slotId, "draw_feed", DEFAULT_TIMEOUT_MS, config, listener);
    }

    /**
     * Returns whatever cached entry the slots' units yield, but only if it is an interstitial; an
     * entry of another type, or none, gives null.
     */
    public static AdInterstitialResponse getCachedInterstitialAd(Activity activity, String[] slotIds, boolean flag) {
        Object data = takeCached(activity, slotIds);
        return data instanceof AdInterstitialResponse ? (AdInterstitialResponse) data : null;
    }

    public static AdFullVideoResponse getCachedFullVideoAd(Activity activity, String[] slotIds, boolean flag) {
        Object data = takeCached(activity, slotIds);
        return data instanceof AdFullVideoResponse ? (AdFullVideoResponse) data : null;
    }

    /**
     * Collects unit ids slot by slot and, within a slot, in policy order. For example, slots {A,
     * B} with units A:[u1, u2] and B:[u3] give [u1, u2, u3], and AdCacheManager receives them in
     * that order. Returns null when the policy cannot be prepared.
     */
    private static Object takeCached(Activity activity, String[] slotIds) {
        AdManager manager = AdManager.getInstance();
        try {
            manager.prepare(activity);
        } catch (IOException e) {
            QBAdLog.e(e, "AdSdk: no ad policy");
            return null;
        }
        List<String> unitIds = new ArrayList<>();
        for (String slotId : slotIds) {
            for (AdPolicyConfig.VendorUnitConfig unit : manager.getPolicy().getUnits(slotId)) {
                unitIds.add(unit.getUnitId());
            }
        }
        AdCacheManager.CacheData cacheData = AdCacheManager.getInstance().getCache(unitIds.toArray(new String[0]));
        return cacheData == null ? null : cacheData.data;
    }

    private static <R> void load(Activity activity, String slotId, String adType, int timeoutMs,
                                 AdRequestConfig config, AdLoadListener<R> listener) {
        AdManager manager = AdManager.getInstance();
        // The policy must be ready before anything is read from it; when it is not, the listener
        // hears ERROR_NO_POLICY and no unit is tried.
        try {
            manager.prepare(activity);
        } catch (IOException e) {
            QBAdLog.e(e, "AdSdk: no ad policy");
            listener.onError(slotId, ERROR_NO_POLICY, "no ad policy");
            return;
        }
        if (!manager.isAdEnabled()) {
            listener.onError(slotId, ERROR_AD_OFF, "ads are off");
            return;
        }
        // getUnits never returns null, and an unknown slot yields an empty list, so the isEmpty
        // check covers both cases.
        List<AdPolicyConfig.VendorUnitConfig> units = manager.getPolicy().getUnits(slotId);
        if (units.isEmpty()) {
            listener.onError(slotId, ERROR_NO_UNIT, "no unit serves slot " + slotId);
            return;
        }
        // One AdLoadConfig is built per call and shared by every unit this request tries.
        AdLoadConfig loadConfig = new AdLoadConfig(timeoutMs, manager.getUserId(), config);
        // Always starts at unit 0. units is non-empty here, which keeps units.get(index) in range.
        new Request<>(activity, slotId, adType, units, loadConfig, listener).loadUnit(0);
    }

    private static class Request<R> {
        private final Activity activity;
        private final String slotId;
        private final String adType;
        private final List<AdPolicyConfig.VendorUnitConfig> units;
        private final AdLoadConfig loadConfig;
        private final AdLoadListener<R> listener;
        /**
         * Marks cache entries from every unit of this one request with the same id.
         */
        private final String requestId = UUID.randomUUID().toString();

        Request(Activity activity, String slotId, String adType, List<AdPolicyConfig.VendorUnitConfig> units,
                AdLoadConfig loadConfig, AdLoadListener<R> listener) {
            this.activity = activity;
            this.slotId = slotId;
            this.adType = adType;
            this.units = units;
            this.loadConfig = loadConfig;
            this.listener = listener;
        }

        /**
         * Loads the unit at the index; a failure, a timeout or a network without an adapter for
         * the type moves on to the next unit, and the last failure goes to the listener.
         */
        @SuppressWarnings("unchecked")
        void loadUnit(final int index) {
            // index stays below units.size(), because failed only advances while index + 1 < size.
            final AdPolicyConfig.VendorUnitConfig unit = units.get(index);
            AdPlatform platform = AdManager.getInstance().getPlatform(unit.getVendor());
            // The adapter made for adType is cast to produce R, the response type the caller's
            // listener expects for that type.
            final BaseAdAdapter<?, R> adapter = platform == null ? null
                    : (BaseAdAdapter<?, R>) platform.createAdapter(adType);
            // With no adapter, no timeout is scheduled and the request moves straight on through
            // failed.
            if (adapter == null) {
                failed(index, unit.getUnitId(), ERROR_NO_ADAPTER, "no " + adType + " adapter for " + unit.getVendor());
                return;
            }
            // A one-element array lets the anonymous classes share a flag. Whichever of timeout,
            // onLoaded or onError comes first wins and the rest are ignored, so a late answer
            // after a timeout neither reaches the listener nor starts a second failover.
            final boolean[] finished = new boolean[1];
            final Runnable timeout = new Runnable() {
                @Override
                public void run() {
                    if (!finished[0]) {
                        finished[0] = true;
                        failed(index, unit.getUnitId(), ERROR_TIMEOUT, "load timed out");
                    }
                }
            };
            adapter.setContext(activity);
            adapter.setUnitConfig(unit);
            adapter.setLoadConfig(loadConfig);
            // A response cached by the adapter is stored under this request's id and slot, along
            // with the unit and its index.
            adapter.setCacheCallback(new CacheCallback() {
                @Override
                public <T> void onCache(AdPolicyConfig.VendorUnitConfig unitConfig, int unitIndex, T adResponse) {
                    AdCacheManager.getInstance().put(requestId, slotId, unitConfig, unitIndex, adResponse, false);
                }
            });
            adapter.setLoadListener(new AdLoadListener<R>() {
                @Override
                public void onLoaded(R response) {
                    if (finished[0]) {
                        return;
                    }
                    finished[0] = true;
                    // Success cancels the pending timeout so it never runs for a unit that already
                    // answered.
                    handler.removeCallbacks(timeout);
                    listener.onLoaded(response);
                }

                @Override
                public void onError(String unitId, int code, String message) {
                    if (finished[0]) {
                        return;
                    }
                    finished[0] = true;
                    handler.removeCallbacks(timeout);
                    // Uses the unit id the adapter reports, which is what reaches the listener if
                    // this is the last unit.
                    failed(index, unitId, code, message);
                }
            });
            // Posted before loadAd, so an adapter that answers during loadAd still finds and
            // cancels it.
            handler.postDelayed(timeout, adapter.getTimeout());
            QBAdLog.d("AdSdk#load slot {} type {} unit {}", slotId, adType, unit);
            adapter.loadAd();
        }

        /**
         * Moves on to the next unit or, after the last one, reports only the final failure. For
         * example, with three units, a timeout on unit 0 and a missing adapter on unit 1 lead to
         * unit 2, and if unit 2 errors, the listener gets unit 2's id, code and message.
         */
        private void failed(int index, String unitId, int code, String message) {
            QBAdLog.d("AdSdk#load slot {} unit {} failed: {} {}", slotId, unitId, code, message);
            if (index + 1 < units.size()) {
                loadUnit(index + 1);
            } else {
                listener.onError(unitId, code, message);
            }
        }
    }
}
