/*
 * Binds the Baidu ad SDK: it registers adapter constructors for four ad types under their type
 * keys, reports the SDK version, and initializes the SDK with the vendor's app name and union app
 * id. Its activity check matches any activity name that contains the Baidu package prefix.
 */
package com.qb.adsdk.internal.adapter;

import android.content.Context;

import com.baidu.mobads.sdk.api.AdSettings;
import com.baidu.mobads.sdk.api.BDAdConfig;
import com.qb.adsdk.internal.adapter.baidu.BdFullVideoAdapter;
import com.qb.adsdk.internal.adapter.baidu.BdInterstitialAdapter;
import com.qb.adsdk.internal.adapter.baidu.BdRewardVideoAdapter;
import com.qb.adsdk.internal.adapter.baidu.BdSplashAdapter;
import com.qb.adsdk.bean.AdPolicyConfig;

public class BdAdPlatform extends AdPlatform {

    public static final String NAME = "bd";

    @Override
    public String platformName() {
        return NAME;
    }

    @Override
    public void registerAdType() {
        // Each type key maps to a constructor reference, so a fresh adapter can be made for every
        // lookup.
        registerAdapterFetcher("splash", BdSplashAdapter::new);
        registerAdapterFetcher("full_video", BdFullVideoAdapter::new);
        registerAdapterFetcher("interstitial", BdInterstitialAdapter::new);
        registerAdapterFetcher("reward_video", BdRewardVideoAdapter::new);
    }

    @Override
    public String getAdVersion() {
        return AdSettings.getSDKVersion();
    }

    @Override
    public void initActual(Context context, AdPolicyConfig.VendorConfig vendorConfig,
                              PlatformInitConfig initConfig) {
        BDAdConfig adConfig = new BDAdConfig.Builder().setAppName(vendorConfig.getAppName())
                .setAppsid(vendorConfig.getUnionAppId()).build(context);
        adConfig.init();
    }

    /**
     * Reports false whatever initActual did.
     */
    @Override
    public boolean initAdPlatformSuccess() {
        return false;
    }

    /**
     * activityName must be non-null; a plain substring match decides the result.
     */
    @Override
    public boolean hasAdActivity(String activityName) {
        return activityName.contains("com.baidu.mobads");
    }
}
