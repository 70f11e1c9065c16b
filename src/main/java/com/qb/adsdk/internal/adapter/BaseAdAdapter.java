/*
 * Common base for vendor ad adapters, each of which is itself the AdResponse handed to callers.
 * Context, load config, unit config, listener and cache callback are injected through setters
 * before loadAd runs. Subclasses report through notifyLoaded, which stamps the load time, or
 * through notifyError. Expiry is measured from that stamp, and an unexpired adapter can be handed
 * back to the cache through the callback, either alone or wrapped in a one-element list.
 */
package com.qb.adsdk.internal.adapter;

import android.app.Activity;
import android.content.Context;

import com.qb.adsdk.AdLoadConfig;
import com.qb.adsdk.bean.AdPolicyConfig;
import com.qb.adsdk.callback.AdLoadListener;
import com.qb.adsdk.callback.AdResponse;
import com.qb.adsdk.filter.QBAdLog;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdAdapter<K extends AdResponse.AdInteractionListener, R> implements AdResponse {
    /**
     * 45 * 60 * 1000 = 2,700,000 ms, which is 45 minutes.
     */
    public static final long CACHE_EXPIRE_MS = 45 * 60 * 1000;
    protected AdLoadConfig loadConfig;
    protected AdLoadListener<R> loadListener;
    protected AdPolicyConfig.VendorUnitConfig unitConfig;
    protected Context context;

    /**
     * Stays zero until notifyLoaded runs, so an adapter that never loaded reads as expired.
     */
    protected long loadedTime = 0L;

    private static final int DEFAULT_TIMEOUT_MS = 5000;

    /**
     * Falls back to 5000 ms when no load config was set.
     */
    public int getTimeout() {
        if (loadConfig == null) {
            return DEFAULT_TIMEOUT_MS;
        }
        return loadConfig.getTimeout();
    }

    public boolean isActivityContext() {
        return context instanceof Activity;
    }

    public abstract void loadAd();

    @Override
    public String getAdPlatform() {
        // unitConfig must be set before this and getAdUnitId are called.
        return unitConfig.getVendor();
    }

    @Override
    public String getAdUnitId() {
        return unitConfig.getUnitId();
    }

    @Override
    public boolean isExpired() {
        // A negative duration, where the clock moved backwards, also counts as expired. Example:
        // an ad loaded at time t and checked at t + 2,700,001 ms is expired.
        long duration = System.currentTimeMillis() - loadedTime;
        if (duration < 0 || duration > CACHE_EXPIRE_MS) {
            return true;
        }
        return false;
    }

    /**
     * Passes this adapter itself as the cached object; nothing happens when it has expired or no
     * callback is set.
     */
    @Override
    public void storeToCache() {
        if (!isExpired()) {
            QBAdLog.d("storeToCache 用户未展示重新塞入缓存 保存此代码位广告 {}", unitConfig.getUnitId());
            if (cacheCallback != null) {
                cacheCallback.onCache(unitConfig, unitConfig.getIndex(), this);
            }
        }
    }

    private CacheCallback cacheCallback;

    public void notifyError(int code, String message) {
        if (this.loadListener != null) {
            loadListener.onError(this.unitConfig.getUnitId(), code, message);
        }
    }

    public void notifyLoaded(R realResponse) {
        // The time is stamped before the listener is told, so the listener already sees the ad as
        // fresh.
        loadedTime = System.currentTimeMillis();
        if (this.loadListener != null) {
            loadListener.onLoaded(realResponse);
        }
    }

    public void setCacheCallback(CacheCallback cacheCallback) {
        this.cacheCallback = cacheCallback;
    }

    public void setLoadListener(AdLoadListener<R> loadListener) {
        this.loadListener = loadListener;
    }

    public void setLoadConfig(AdLoadConfig loadConfig) {
        this.loadConfig = loadConfig;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setUnitConfig(AdPolicyConfig.VendorUnitConfig unitConfig) {
        this.unitConfig = unitConfig;
    }

    /**
     * Unlike storeToCache, this wraps the given response in a one-element list, which the cache
     * filters element by element. Expiry is checked on this adapter, not on adResponse.
     */
    public void putToCache(AdResponse adResponse) {
        if (!isExpired()) {
            QBAdLog.d("storeToCache 用户未展示重新塞入缓存 保存此代码位广告 {}", unitConfig.getUnitId());
            List<AdResponse> list = new ArrayList<>();
            list.add(adResponse);
            if (cacheCallback != null) {
                cacheCallback.onCache(unitConfig, unitConfig.getIndex(), list);
            }
        }
    }
}
