/*
 * Wraps any ad object in a click item tagged with the splash type.
 */
package com.qb.adsdk;

import com.qb.adsdk.bean.ClickAdData;

public class SplashClickBuilder {

    public static ClickAdData.ClickAdItem build(Object ad) {
        return new ClickAdData.ClickAdItem("splash", ad);
    }
}
