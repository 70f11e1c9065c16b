package com.qb.adsdk;

import android.content.Context;

import com.qb.adsdk.bean.AdPolicyConfig;

public interface KeyBehaviorsApi {

    void setSuccessCallback(Runnable r);

    void show(Context context, AdPolicyConfig.VendorUnitConfig unitConfig);

    PriceTracker getPriceTracker(Context context);

    ClickTracker getClickTracker(Context context);
}
