/*
 * Wraps any ad object in a click item tagged with the reward-video type.
 */
package com.qb.adsdk;

import com.qb.adsdk.bean.ClickAdData;

public class RewardVideoClickBuilder {

    public static ClickAdData.ClickAdItem build(Object ad) {
        return new ClickAdData.ClickAdItem("reward_video", ad);
    }
}
