/*
 * Binds the Kuaishou ad SDK: it registers six ad type adapters, reports the SDK version, and
 * initializes the SDK with the vendor's app id and name, notifications turned on, and the debug
 * flag from the init config. Unlike the other platform classes here, it reports init success by
 * asking the SDK whether it holds an app id.
 */
package com.qb.adsdk.internal.adapter;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.qb.adsdk.internal.adapter.kuaishou.KsDrawFeedAdapter;
import com.qb.adsdk.internal.adapter.kuaishou.KsFullVideoAdapter;
import com.qb.adsdk.internal.adapter.kuaishou.KsInterstitialAdapter;
import com.qb.adsdk.internal.adapter.kuaishou.KsNativeAdapter;
import com.qb.adsdk.internal.adapter.kuaishou.KsRewardVideoAdapter;
import com.qb.adsdk.internal.adapter.kuaishou.KsSplashAdapter;
import com.qb.adsdk.bean.AdPolicyConfig;

public class KsAdPlatform extends AdPlatform {

    public static final String NAME = "ks";

    @Override
    public String platformName() {
        return NAME;
    }

    @Override
    public void registerAdType() {
        // draw_feed is registered only by this platform among those in this package.
        registerAdapterFetcher("splash", KsSplashAdapter::new);
        registerAdapterFetcher("full_video", KsFullVideoAdapter::new);
        registerAdapterFetcher("interstitial", KsInterstitialAdapter::new);
        registerAdapterFetcher("draw_feed", KsDrawFeedAdapter::new);
        registerAdapterFetcher("native", KsNativeAdapter::new);
        registerAdapterFetcher("reward_video", KsRewardVideoAdapter::new);
    }

    @Override
    public String getAdVersion() {
        return KsAdSDK.getSDKVersion();
    }

    @Override
    public void initActual(Context context, AdPolicyConfig.VendorConfig vendorConfig,
                              PlatformInitConfig initConfig) {
        final SdkConfig config = new SdkConfig.Builder().appId(vendorConfig.getUnionAppId())
                .appName(vendorConfig.getAppName()).showNotification(true)
                .debug(initConfig.isDebug()).build();
        KsAdSDK.init(context, config);
    }

    @Override
    public boolean initAdPlatformSuccess() {
        // Treats a non-null app id from the SDK as proof that init ran.
        return KsAdSDK.getAppId() != null;
    }

    @Override
    public boolean hasAdActivity(String activityName) {
        // Substring match on the Kuaishou package prefix; activityName must be non-null.
        return activityName.contains("com.kwad.sdk");
    }
}
