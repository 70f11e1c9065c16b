package com.qb.adsdk;

import com.qb.adsdk.bean.ClickAdData;

public class InterstitialClickBuilder {

    public static ClickAdData.ClickAdItem build(Object ad) {
        return new ClickAdData.ClickAdItem("interstitial", ad);
    }
}
