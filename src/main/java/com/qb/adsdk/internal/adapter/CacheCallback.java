package com.qb.adsdk.internal.adapter;

import com.qb.adsdk.bean.AdPolicyConfig;

/**
 * Receives an ad, or a list of ads, to cache for one unit.
 */
public interface CacheCallback {
    <T> void onCache(AdPolicyConfig.VendorUnitConfig unitConfig, int index, T adResponse);

}
