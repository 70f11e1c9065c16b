/*
 * Base class for each ad network. init first has the subclass register one fetcher per ad-type
 * name, then runs the network's own setup. createAdapter later looks up fetchers by the names
 * AdSdk passes, such as "splash" or "native", so it returns null for every type until init has
 * run.
 */
package com.qb.adsdk.internal.adapter;

import android.content.Context;

import com.qb.adsdk.bean.AdPolicyConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * One ad network: initializes its SDK and makes a fresh adapter for each ad type it serves.
 */
public abstract class AdPlatform {

    /**
     * AdSdk sets a request's context, unit and listeners on whatever fetch returns, so each call
     * needs its own instance for requests not to overwrite each other.
     */
    public interface AdapterFetcher {
        BaseAdAdapter<?, ?> fetch();
    }

    /**
     * One fetcher per type name; registering a name again replaces the earlier fetcher.
     */
    private final Map<String, AdapterFetcher> fetchers = new HashMap<>();

    public abstract String platformName();

    public abstract void registerAdType();

    public abstract String getAdVersion();

    public abstract void initActual(Context context, AdPolicyConfig.VendorConfig vendorConfig,
                                    PlatformInitConfig initConfig);

    public abstract boolean initAdPlatformSuccess();

    public abstract boolean hasAdActivity(String activityName);

    protected void registerAdapterFetcher(String adType, AdapterFetcher fetcher) {
        fetchers.put(adType, fetcher);
    }

    /**
     * Registration runs before the network's own setup, and calling init again registers every
     * fetcher afresh.
     */
    public void init(Context context, AdPolicyConfig.VendorConfig vendorConfig, PlatformInitConfig initConfig) {
        registerAdType();
        initActual(context, vendorConfig, initConfig);
    }

    /**
     * A new adapter for the ad type, or null when this network does not serve it.
     */
    public BaseAdAdapter<?, ?> createAdapter(String adType) {
        AdapterFetcher fetcher = fetchers.get(adType);
        return fetcher == null ? null : fetcher.fetch();
    }
}
