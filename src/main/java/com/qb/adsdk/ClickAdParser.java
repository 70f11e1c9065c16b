/*
 * Contract for turning an ad object and its type name into a click item.
 */
package com.qb.adsdk;

import com.qb.adsdk.bean.ClickAdData;

public interface ClickAdParser {

    ClickAdData.ClickAdItem resolve(Object ad, String adType);
}
