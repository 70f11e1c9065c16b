/*
 * Wraps any ad object in a click item tagged with the banner type.
 */
package com.qb.adsdk;

import com.qb.adsdk.bean.ClickAdData;

public class BannerClickBuilder {

    public static ClickAdData.ClickAdItem build(Object ad) {
        return new ClickAdData.ClickAdItem("banner", ad);
    }
}
