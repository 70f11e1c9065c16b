package com.qb.adsdk;

import com.qb.adsdk.bean.ClickAdData;

public class DrawVideoClickBuilder {

    public static ClickAdData.ClickAdItem build(Object ad) {
        return new ClickAdData.ClickAdItem("draw_video", ad);
    }
}
