/*
 * Sends an ad object to one of six click-data builders, chosen by the first letters of the ad type
 * string, and returns that builder's ClickAdItem.
 */
package com.qb.adsdk;

import android.text.TextUtils;

import com.qb.adsdk.bean.ClickAdData;

public class DefaultClickAdParser implements ClickAdParser {

    @Override
    public ClickAdData.ClickAdItem resolve(Object ad, String adType) {
        if (TextUtils.isEmpty(adType)) {
            return null;
        }

        // Only the prefix is tested, so "banner" and "b" both reach the banner builder. A null or
        // empty type, or any prefix not listed here, such as "r" alone, yields null.
        if (adType.startsWith("s")) {
            return SplashClickBuilder.build(ad);
        } else if (adType.startsWith("b")) {
            return BannerClickBuilder.build(ad);
        } else if (adType.startsWith("n")) {
            return NativeClickBuilder.build(ad);
        } else if (adType.startsWith("i")) {
            return InterstitialClickBuilder.build(ad);
        } else if (adType.startsWith("dv")) {
            return DrawVideoClickBuilder.build(ad);
        } else if (adType.startsWith("rv")) {
            return RewardVideoClickBuilder.build(ad);
        }
        return null;
    }
}
