package com.qb.adsdk;

import com.qb.adsdk.bean.ClickAdData;

public class NativeClickBuilder {

    public static ClickAdData.ClickAdItem build(Object ad) {
        return new ClickAdData.ClickAdItem("native", ad);
    }
}
