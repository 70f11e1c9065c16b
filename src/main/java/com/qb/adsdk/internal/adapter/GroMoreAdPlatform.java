/*
 * Binds the GroMore mediation SDK: it registers five ad type adapters, reports the SDK version,
 * and initializes the SDK with the vendor app id and name, the debug flag and segment user info.
 * That user info lives in a static field created by initActual and carries the channel plus custom
 * key-value pairs from GroMoreUserInfoBuilder. tryForceGroMoreSdkToUpdateUserInfo rebuilds those
 * pairs later and replaces them only when they differ. A static slot for splash request info is
 * also kept here for other code to read.
 */
package com.qb.adsdk.internal.adapter;

import android.content.Context;

import com.bytedance.msdk.api.TTAdConfig;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTNetworkRequestInfo;
import com.bytedance.msdk.api.UserInfoForSegment;
import com.qb.adsdk.internal.adapter.gromore.GroMoreFullVideoAdapter;
import com.qb.adsdk.internal.adapter.gromore.GroMoreInterstitialAdapter;
import com.qb.adsdk.internal.adapter.gromore.GroMoreNativeAdapter;
import com.qb.adsdk.internal.adapter.gromore.GroMoreRewardVideoAdapter;
import com.qb.adsdk.internal.adapter.gromore.GroMoreSplashAdapter;
import com.qb.adsdk.internal.adapter.gromore.GroMoreUserInfoBuilder;
import com.qb.adsdk.bean.AdPolicyConfig;

import java.util.HashMap;
import java.util.Map;

public class GroMoreAdPlatform extends AdPlatform {

    private static final String TAG = "GroMoreAdPlatform";

    public static final String NAME = "gromore";

    @Override
    public String platformName() {
        return NAME;
    }

    @Override
    public void registerAdType() {
        registerAdapterFetcher("splash", GroMoreSplashAdapter::new);
        registerAdapterFetcher("full_video", GroMoreFullVideoAdapter::new);
        registerAdapterFetcher("interstitial", GroMoreInterstitialAdapter::new);
        registerAdapterFetcher("native", GroMoreNativeAdapter::new);
        registerAdapterFetcher("reward_video", GroMoreRewardVideoAdapter::new);
    }

    @Override
    public String getAdVersion() {
        return TTMediationAdSdk.getSdkVersion();
    }

    /**
     * Null until initActual runs. The same object goes to the SDK builder, so a later
     * setCustomInfos changes the object the SDK was given.
     */
    public static UserInfoForSegment userInfo;

    public static void setSplashRequestInfo(TTNetworkRequestInfo ttNetworkRequestInfo) {
        GroMoreAdPlatform.ttNetworkRequestInfo = ttNetworkRequestInfo;
    }

    public static TTNetworkRequestInfo ttNetworkRequestInfo;

    /**
     * 重新生成用户自定义信息，有变化时更新到GroMore SDK
     */
    public static void tryForceGroMoreSdkToUpdateUserInfo(Context context) {
        // Must run after initActual, otherwise userInfo is null.
        Map<String, String> cur = userInfo.getCustomInfos();
        Map<String, String> now = GroMoreUserInfoBuilder.build(context, new HashMap<>());

        // Map.equals compares entries, so an unchanged rebuild leaves the user info alone; a null
        // current map counts as a change.
        if (!now.equals(cur)) {
            userInfo.setCustomInfos(now);
        }
    }

    @Override
    public void initActual(Context context, AdPolicyConfig.VendorConfig vendorConfig,
                              PlatformInitConfig initConfig) {
        // Built before the SDK config so that it can be attached through setUserInfoForSegment.
        userInfo = new UserInfoForSegment();
        userInfo.setChannel(initConfig.getChannel());

        Map<String, String> map = GroMoreUserInfoBuilder.build(context, new HashMap<>());
        userInfo.setCustomInfos(map);
        TTMediationAdSdk.initialize(context, new TTAdConfig.Builder()
                //合作平台申请的appid
                .appId(vendorConfig.getUnionAppId())
                //合作平台申请的appname
                .appName(vendorConfig.getAppName())
                //是否付费用户
                .isPanglePaid(false)
                //是否打开调试日志
                .openDebugLog(initConfig.isDebug())
                //使用textureView
                .usePangleTextureView(true)
                //设置融合通知栏样式
                .setPangleTitleBarTheme(-1)
                //设置应用于任意网络都展示通知
                .allowPangleShowNotify(true)
                //设置应用于展示锁屏
                .allowPangleShowPageWhenScreenLock(true)
                .setPangleDirectDownloadNetworkType(4, 3)
                .needPangleClearTaskReset()
                .setUserInfoForSegment(userInfo)
                .build());
    }

    /**
     * Reports false whatever initActual did.
     */
    @Override
    public boolean initAdPlatformSuccess() {
        return false;
    }

    /**
     * Substring match on the ByteDance package prefix; activityName must be non-null.
     */
    @Override
    public boolean hasAdActivity(String activityName) {
        return activityName.contains("com.bytedance");
    }
}
