/*
 * A process-wide singleton reads the ad policy JSON from the app's assets and creates one adapter
 * for each known vendor the policy names. It then keeps the user id, the user info and an event
 * reporter for the rest of the process. Each slot-based load or show method builds an
 * AdRequestConfig, calls the matching AdSdk loader and passes every response callback on to the
 * caller's listener, tagged with the slot id or a generated ad id. trackShow and trackClick update
 * local behaviour counters and queue a JSON event on the reporter.
 */
package com.qb.adsdk;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.qb.adsdk.bean.AdPolicyConfig;
import com.qb.adsdk.bean.ClickAdData;
import com.qb.adsdk.callback.AdFullVideoResponse;
import com.qb.adsdk.callback.AdInterstitialResponse;
import com.qb.adsdk.callback.AdLoadListener;
import com.qb.adsdk.callback.AdNativeExpressResponse;
import com.qb.adsdk.callback.AdRewarResponse;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.AdPlatform;
import com.qb.adsdk.internal.adapter.BdAdPlatform;
import com.qb.adsdk.internal.adapter.GroMoreAdPlatform;
import com.qb.adsdk.internal.adapter.KsAdPlatform;
import com.qb.adsdk.internal.adapter.PlatformInitConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The ad SDK's process-wide state: the ad policy shipped with the app (assets/qb_ad_policy.json),
 * the ad networks it names, the user, and the ad-event reporter. It starts on {@link #init} or on
 * the first ad request, whichever comes first. The slot-keyed methods load through {@link AdSdk}
 * and report String-id events.
 */
public class AdManager {

    /**
     * Sent as sdkVersion in every reported event and returned by getSdkVersion.
     */
    public static final String SDK_VERSION = "1.0.0";

    /**
     * Asset read by prepare; if it is missing, opening it throws IOException and init reports
     * failure.
     */
    private static final String POLICY_ASSET = "qb_ad_policy.json";

    /**
     * Holder idiom: the JVM creates INSTANCE on the first getInstance call, lazily and
     * thread-safely without explicit locking.
     */
    private static final class Holder {
        private static final AdManager INSTANCE = new AdManager();
    }

    public static AdManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Application context set by prepare; null until then.
     */
    private Context context;
    /**
     * Set only by init. prepare and report accept null: the channel becomes empty and the app
     * fields are left out of events.
     */
    private AdSdkConfig config;
    /**
     * Parsed policy; a non-null value also marks that prepare has finished.
     */
    private AdPolicyConfig policy;
    /**
     * Initialized adapters keyed by platformName(); only policy vendors with a matching adapter
     * appear here.
     */
    private final Map<String, AdPlatform> platforms = new HashMap<>();
    /**
     * Created last in prepare; report drops events while it is null.
     */
    private ReportHandler reportHandler;
    /**
     * Empty until setUserId; copied into every reported event.
     */
    private String userId = "";
    /**
     * Starts as an empty map; setUserInfo replaces the reference.
     */
    private Map<String, String> userInfo = new HashMap<>();
    /**
     * Turns a clicked ad object into the type and class details carried by click events.
     */
    private final ClickAdParser clickAdParser = new DefaultClickAdParser();
    /**
     * Shared by all slots, so generated ad ids are unique within the process.
     */
    private final AtomicInteger adIds = new AtomicInteger();

    private AdManager() {
    }

    /**
     * Succeeds on the calling thread once the policy is loaded, and calls onFailure when the asset
     * cannot be read. If an earlier ad request already ran prepare, init still reports success,
     * but the new config does not re-initialize the vendors with its channel or debug flag.
     */
    public void init(Activity activity, AdSdkConfig config, InitCallback callback) {
        // Must be stored before prepare, which reads it for the platform init config.
        this.config = config;
        QBAdLog.setDebug(config.isDebug());
        try {
            prepare(activity);
        } catch (IOException e) {
            QBAdLog.e(e, "AdManager#init: no ad policy");
            callback.onFailure();
            return;
        }
        callback.onSuccess();
    }

    /**
     * Loads the policy and starts its ad networks once per process.
     */
    synchronized void prepare(Context ctx) throws IOException {
        // Returns early once policy is set; synchronized makes concurrent first calls run the
        // setup only once.
        if (policy != null) {
            return;
        }
        context = ctx.getApplicationContext();
        // If reading throws, policy stays null and a later call retries the whole setup.
        policy = AdPolicyConfig.parse(readAsset(context, POLICY_ASSET));
        // Without an init call config is null, giving an empty channel and debug off.
        PlatformInitConfig initConfig = new PlatformInitConfig(config == null ? "" : config.getChannel(),
                config != null && config.isDebug());
        if (policy.vendors != null) {
            for (AdPolicyConfig.VendorConfig vendorConfig : policy.vendors) {
                // Vendor names with no matching adapter give null and are skipped.
                AdPlatform platform = createPlatform(vendorConfig.getVendor());
                if (platform != null) {
                    platform.init(context, vendorConfig, initConfig);
                    // Keyed by the adapter's own name, so a vendor listed twice keeps the second
                    // adapter, after both were initialized.
                    platforms.put(platform.platformName(), platform);
                }
            }
        }
        // The first-open time is written only while the stored value is still the default 0, so it
        // is recorded once per install.
        if (PrefsHelper.get(context, "qb_ad_key_behaviors", "app_open_time", 0L) == 0L) {
            PrefsHelper.put("qb_ad_key_behaviors", context, "app_open_time", System.currentTimeMillis());
        }
        // Created last, so events reported before prepare finishes are dropped by report.
        reportHandler = new ReportHandler(context);
    }

    /**
     * Maps a vendor name from the policy to a new adapter; matching uses exact, case-sensitive
     * string equality.
     */
    private static AdPlatform createPlatform(String vendor) {
        switch (vendor) {
            case BdAdPlatform.NAME:
                return new BdAdPlatform();
            case GroMoreAdPlatform.NAME:
                return new GroMoreAdPlatform();
            case KsAdPlatform.NAME:
                return new KsAdPlatform();
            default:
                return null;
        }
    }

    /**
     * Reads the whole asset in 4 KB chunks and decodes it as UTF-8; try-with-resources closes the
     * stream even when reading fails.
     */
    private static String readAsset(Context context, String name) throws IOException {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // Decoding only after all bytes are collected keeps multi-byte characters that
            // straddle a chunk boundary intact.
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    AdPolicyConfig getPolicy() {
        return policy;
    }

    /**
     * Null for a vendor missing from the policy or without an adapter, and for every vendor before
     * prepare.
     */
    AdPlatform getPlatform(String vendor) {
        return platforms.get(vendor);
    }

    public Context getContext() {
        return context;
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    /**
     * False until the policy is loaded, then the policy's open switch.
     */
    public boolean isAdEnabled() {
        return policy != null && policy.open;
    }

    /**
     * Null before prepare.
     */
    public AdPolicyConfig.AdCfg getAdCfg() {
        return policy == null ? null : policy.adCfg;
    }

    /**
     * The JVM's http.agent system property, or null when it is not set.
     */
    public String getUserAgent() {
        return System.getProperty("http.agent");
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Map<String, String> getUserInfo() {
        return userInfo;
    }

    /**
     * Stores the given map reference as is. When an adapter is registered under
     * GroMoreAdPlatform.NAME, it is asked to pick up the new info.
     */
    public void setUserInfo(Map<String, String> userInfo) {
        this.userInfo = userInfo;
        if (platforms.containsKey(GroMoreAdPlatform.NAME)) {
            GroMoreAdPlatform.tryForceGroMoreSdkToUpdateUserInfo(context);
        }
    }

    /**
     * Counts the show in the local key-behaviour store, then queues a show event.
     */
    public void trackShow(Context context, String adType, AdPolicyConfig.VendorUnitConfig unitConfig) {
        KeyBehaviorsImpl.getInstance().show(context, unitConfig);
        report("show", adType, unitConfig, null);
    }

    /**
     * resolve runs first so the click event can carry the clicked ad's type and class. The click
     * tracker is keyed by the unit id, so unitConfig must not be null.
     */
    public void trackClick(Context context, String adType, AdPolicyConfig.VendorUnitConfig unitConfig, Object ad) {
        ClickAdData.ClickAdItem item = clickAdParser.resolve(ad, adType);
        KeyBehaviorsImpl.getInstance().getClickTracker(context).onClick(unitConfig.getUnitId());
        report("click", adType, unitConfig, item);
    }

    /**
     * Builds one flat JSON event with event, adType, vendor, unitId, ts, userId and sdkVersion.
     * The app key, version, channel and device id are added only when init supplied a config, and
     * clickType and clickAd only for clicks. A JSONException is logged and the event dropped.
     */
    private void report(String event, String adType, AdPolicyConfig.VendorUnitConfig unitConfig,
                        ClickAdData.ClickAdItem item) {
        if (reportHandler == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("event", event);
            json.put("adType", adType);
            json.put("vendor", unitConfig.getVendor());
            json.put("unitId", unitConfig.getUnitId());
            json.put("ts", System.currentTimeMillis());
            json.put("userId", userId);
            json.put("sdkVersion", SDK_VERSION);
            if (config != null) {
                json.put("appKey", config.getAppKey());
                json.put("appVersion", config.getAppVersion());
                json.put("channel", config.getChannel());
                json.put("deviceId", config.getDeviceId());
            }
            if (item != null) {
                json.put("clickType", item.adType);
                json.put("clickAd", item.adClass);
            }
            reportHandler.enqueueEvent(json.toString());
        } catch (JSONException e) {
            QBAdLog.e(e, "AdManager#report");
        }
    }

    /**
     * Example: if two ads were already created for any slots, the next ad for slot "home" gets
     * "home_3".
     */
    private String nextAdId(String slotId) {
        return slotId + "_" + adIds.incrementAndGet();
    }

    /**
     * Asks for count ads at the given width with height 0. Each response becomes an ExpressAd with
     * a fresh id that shares the caller's listener.
     */
    public void loadExpressAds(Activity activity, final String slotId, float width, int count,
                               final ExpressAdListener listener) {
        AdRequestConfig requestConfig = new AdRequestConfig.Builder().setExpressViewAcceptedSize(width, 0.0F)
                .setAdCount(count).build();
        AdSdk.loadNativeExpressAd(activity, slotId, requestConfig, new AdLoadListener<List<AdNativeExpressResponse>>() {
            @Override
            public void onLoaded(List<AdNativeExpressResponse> responses) {
                List<ExpressAd> ads = new ArrayList<>();
                for (AdNativeExpressResponse response : responses) {
                    ads.add(new ExpressAd(nextAdId(slotId), response, listener));
                }
                // The slot-level onAdLoad fires before onLoaded hands over the ads.
                listener.onAdLoad(slotId);
                listener.onLoaded(ads);
            }

            @Override
            public void onError(String unitId, int code, String message) {
                // Load errors name the slot, not the unit that failed.
                listener.onError(slotId, code, message);
            }
        });
    }

    /**
     * Same flow as loadExpressAds, with no width. The DrawVideoAd objects carry no listener, so
     * only onLoaded and onError reach the caller.
     */
    public void loadDrawVideoAds(Activity activity, final String slotId, int count, final DrawVideoAdListener listener) {
        AdRequestConfig requestConfig = new AdRequestConfig.Builder().setAdCount(count).build();
        AdSdk.loadDrawFeedAd(activity, slotId, requestConfig, new AdLoadListener<List<AdNativeExpressResponse>>() {
            @Override
            public void onLoaded(List<AdNativeExpressResponse> responses) {
                List<DrawVideoAd> ads = new ArrayList<>();
                for (AdNativeExpressResponse response : responses) {
                    ads.add(new DrawVideoAd(nextAdId(slotId), response));
                }
                listener.onLoaded(ads);
            }

            @Override
            public void onError(String unitId, int code, String message) {
                listener.onError(slotId, code, message);
            }
        });
    }

    /**
     * Loads and then shows right away: the interstitial appears on the given activity as soon as
     * the load succeeds.
     */
    public void showExpressInterstitialAd(final Activity activity, final String slotId, float width,
                                          final InterstitialAdListener listener) {
        AdRequestConfig requestConfig = new AdRequestConfig.Builder().setExpressViewAcceptedSize(width, 0.0F).build();
        AdSdk.loadInterstitialAd(activity, slotId, requestConfig, new AdLoadListener<AdInterstitialResponse>() {
            @Override
            public void onLoaded(AdInterstitialResponse response) {
                listener.onAdLoad(slotId);
                response.show(activity, new AdInterstitialResponse.AdInterstitialInteractionListener() {
                    @Override
                    public void onAdShow() {
                        listener.onAdShow(slotId);
                    }

                    @Override
                    public void onAdClick() {
                        listener.onAdClick(slotId);
                    }

                    @Override
                    public void onAdDismiss() {
                        listener.onAdClose(slotId);
                    }

                    @Override
                    public void onAdShowError(int code, String message) {
                        // Show failures and load failures both arrive through onError, so the
                        // method alone does not tell them apart.
                        listener.onError(slotId, code, message);
                    }
                });
            }

            @Override
            public void onError(String unitId, int code, String message) {
                listener.onError(slotId, code, message);
            }
        });
    }

    public void showFullVideoAd(final Activity activity, final String slotId, boolean flag,
                                final FullVideoAdListener listener) {
        // The null request config leaves the width and the count to AdLoadConfig's defaults.
        AdSdk.loadFullVideoAd(activity, slotId, null, new AdLoadListener<AdFullVideoResponse>() {
            @Override
            public void onLoaded(AdFullVideoResponse response) {
                listener.onAdLoad(slotId);
                response.show(activity, new AdFullVideoResponse.AdFullVideoInteractionListener() {
                    @Override
                    public void onAdShow() {
                        listener.onAdShow(slotId);
                    }

                    @Override
                    public void onAdClick() {
                        listener.onAdClick(slotId);
                    }

                    @Override
                    public void onAdDismiss() {
                        listener.onAdClose(slotId);
                    }

                    @Override
                    public void onVideoComplete() {
                        listener.onVideoComplete(slotId);
                    }

                    @Override
                    public void onSkip() {
                        // A skip is reported twice, first to onSkippedVideo and then to onAdSkip.
                        listener.onSkippedVideo(slotId);
                        listener.onAdSkip(slotId);
                    }

                    @Override
                    public void onAdShowError(int code, String message) {
                        listener.onError(slotId, code, message);
                    }
                });
            }

            @Override
            public void onError(String unitId, int code, String message) {
                listener.onError(slotId, code, message);
            }
        });
    }

    /**
     * Shows the reward video on the given activity right after it loads; load and show failures
     * both go to onError.
     */
    public void loadRewardVideo(final Activity activity, final String slotId, boolean flag,
                                final RewardVideoAdListener listener) {
        AdSdk.loadRewardVideoAd(activity, slotId, null, new AdLoadListener<AdRewarResponse>() {
            @Override
            public void onLoaded(AdRewarResponse response) {
                listener.onAdLoad(slotId);
                response.show(activity, new AdRewarResponse.AdRewardInteractionListener() {
                    @Override
                    public void onAdShow() {
                        listener.onAdShow(slotId);
                    }

                    @Override
                    public void onAdClick() {
                        listener.onAdClick(slotId);
                    }

                    @Override
                    public void onVideoComplete() {
                        listener.onVideoComplete(slotId);
                    }

                    @Override
                    public void onReward() {
                        listener.onReward(slotId);
                    }

                    @Override
                    public void onAdDismiss() {
                        listener.onAdClose(slotId);
                    }

                    @Override
                    public void onAdShowError(int code, String message) {
                        listener.onError(slotId, code, message);
                    }
                });
            }

            @Override
            public void onError(String unitId, int code, String message) {
                listener.onError(slotId, code, message);
            }
        });
    }

    /**
     * The result of init, delivered on the thread that called init.
     */
    public interface InitCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * A loaded express ad: renders into a container; its events name it by {@link #getId()}.
     */
    public static class ExpressAd {
        private final String id;
        private final AdNativeExpressResponse response;
        private final ExpressAdListener listener;
        /**
         * Stored by render so destroy can clear it; null before render and after destroy.
         */
        private ViewGroup container;

        ExpressAd(String id, AdNativeExpressResponse response, ExpressAdListener listener) {
            this.id = id;
            this.response = response;
            this.listener = listener;
        }

        public String getId() {
            return id;
        }

        /**
         * Events carry this ad's id rather than the slot, so several ads from one load can be told
         * apart.
         */
        public void render(ViewGroup container) {
            this.container = container;
            response.show(container, new AdNativeExpressResponse.AdNativeExpressInteractionListener() {
                @Override
                public void onAdShow() {
                    listener.onAdShow(id);
                }

                @Override
                public void onAdClick() {
                }

                @Override
                public void onAdDismiss(AdNativeExpressResponse response) {
                    listener.onAdClose(id);
                }

                @Override
                public void onAdShowError(int code, String message) {
                    listener.onError(id, code, message);
                }
            });
        }

        /**
         * Removes every child of the container, not only this ad's views; does nothing if render
         * was never called.
         */
        public void destroy() {
            if (container != null) {
                container.removeAllViews();
                container = null;
            }
        }
    }

    /**
     * During loading onAdLoad and onError get the slot id, while onAdShow, onAdClose and
     * render-time onError get the ad id.
     */
    public interface ExpressAdListener {
        void onLoaded(List<ExpressAd> ads);

        void onAdLoad(String slotId);

        void onAdShow(String adId);

        void onAdClose(String adId);

        void onError(String adId, int code, String message);
    }

    /**
     * A loaded draw-feed (full-screen vertical video) ad, known by {@link #getId()}.
     */
    public static class DrawVideoAd {
        private final String id;
        private final AdNativeExpressResponse response;

        /**
         * Unlike ExpressAd, it keeps no listener or container reference.
         */
        DrawVideoAd(String id, AdNativeExpressResponse response) {
            this.id = id;
            this.response = response;
        }

        public String getId() {
            return id;
        }

        public void render(ViewGroup container) {
            response.show(container, new AdNativeExpressResponse.AdNativeExpressInteractionListener() {
                @Override
                public void onAdShow() {
                }

                @Override
                public void onAdClick() {
                }

                @Override
                public void onAdDismiss(AdNativeExpressResponse response) {
                }

                @Override
                public void onAdShowError(int code, String message) {
                }
            });
        }
    }

    /**
     * onLoaded receives the ads from loadDrawVideoAds, and onError gets its slot on failure.
     */
    public interface DrawVideoAdListener {
        void onLoaded(List<DrawVideoAd> ads);

        void onError(String slotId, int code, String message);

        void a(String slotId);

        void b(String slotId);

        void d(String slotId);

        void g(String slotId);

        void h(String slotId);

        void i(String slotId);
    }

    /**
     * Every callback gets the slot id passed to showExpressInterstitialAd.
     */
    public interface InterstitialAdListener {
        void onAdLoad(String slotId);

        /**
         * Called on a click.
         */
        void onAdClick(String slotId);

        void onAdShow(String slotId);

        void onAdClose(String slotId);

        void onError(String slotId, int code, String message);
    }

    /**
     * Callbacks from showFullVideoAd, all keyed by slot id; onAdLoad comes before the show starts.
     */
    public interface FullVideoAdListener {
        void onAdLoad(String slotId);

        void onAdShow(String slotId);

        void onAdClick(String slotId);

        void onAdClose(String slotId);

        void onVideoComplete(String slotId);

        void onSkippedVideo(String slotId);

        void onAdSkip(String slotId);

        void onError(String slotId, int code, String message);
    }

    /**
     * Callbacks from loadRewardVideo, all keyed by slot id; onAdLoad comes before the show starts.
     */
    public interface RewardVideoAdListener {
        void onAdLoad(String slotId);

        /**
         * Called on a click.
         */
        void onAdClick(String slotId);

        void onAdShow(String slotId);

        void onAdClose(String slotId);

        /**
         * Called when the video has played to its end.
         */
        void onVideoComplete(String slotId);

        void onReward(String slotId);

        void f(String slotId);

        void onError(String slotId, int code, String message);
    }

    public interface LoadOnlyListener {
        void a(String slotId);

        void onError(String slotId, int code, String message);

        void b(String slotId);

        void j(String slotId);

        void onAdLoad(String slotId);
    }

    public interface UsingReasonListener {
        void a(String slotId);

        void onError(String slotId, int code, String message);

        void b(String slotId);

        void c(String slotId);

        void a(String slotId, UsingReason usingReason);
    }

    public static class UsingReason {
    }
}
