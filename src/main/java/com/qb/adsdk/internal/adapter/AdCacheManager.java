/*
 * Keeps one process-wide pool of loaded ad results, keyed by vendor unit id, so that a later
 * request can reuse an ad that was fetched but not shown. put wraps each result in a CacheData and
 * adds it to its unit's list, either at the end or at the front, and skips any object already held
 * there. getCache tries the given unit ids in order and takes the first entry that still holds an
 * unexpired AdResponse. Taking an entry removes it from the pool, and stale entries passed over
 * during the search are removed as well.
 */
package com.qb.adsdk.internal.adapter;

import android.text.TextUtils;

import com.qb.adsdk.bean.AdPolicyConfig;
import com.qb.adsdk.callback.AdResponse;
import com.qb.adsdk.filter.QBAdLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 全局广告缓存池
 */
public class AdCacheManager {

    /**
     * Holder idiom: the JVM initializes INSTANCE the first time getInstance touches this class, so
     * one instance is created lazily.
     */
    private static final class InstanceHolder {
        private static final AdCacheManager INSTANCE = new AdCacheManager();
    }

    public static AdCacheManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Maps a unit id to its cached entries, with the front of each list taken first; lists stay in
     * the map even after they are emptied.
     */
    private HashMap<String, List<CacheData>> cacheMap = new HashMap<>();

    private AdCacheManager() {
    }

    /**
     * Unit ids earlier in the array win, and null or empty ids are skipped. Returns null when no
     * id yields a usable entry, so each cached ad is handed out at most once.
     */
    public CacheData getCache(String[] unitIds) {
        if (unitIds != null && unitIds.length > 0) {
            for (String unitId : unitIds) {
                if (!TextUtils.isEmpty(unitId)) {
                    List<CacheData> cacheList = cacheMap.get(unitId);
                    if (cacheList != null && !cacheList.isEmpty()) {
                        // This call can shrink the list even when it returns null, because it
                        // discards expired entries.
                        CacheData cacheData = takeValidCache(cacheList);
                        if (cacheData != null) {
                            if (QBAdLog.isDebug()) {
                                QBAdLog.d("CacheManager#getCache: 从缓存池中获取广告 {} {} {}", unitId,
                                        cacheList, cacheData);
                            }
                            return cacheData;
                        } else {
                            if (QBAdLog.isDebug()) {
                                QBAdLog.d("CacheManager#getCache: 从缓存池中获取广告 {} {} 无", unitId,
                                        cacheList);
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Scans from the head and removes every entry it passes, whether usable or not. Example: for
     * [expired, fresh, fresh2], expired is dropped, fresh is removed and returned, and only fresh2
     * remains.
     */
    private CacheData takeValidCache(List<CacheData> cacheList) {
        if (cacheList != null && !cacheList.isEmpty()) {
            Iterator<CacheData> iterator = cacheList.iterator();
            while (iterator.hasNext()) {
                CacheData item = iterator.next();
                if (item.data instanceof AdResponse && !((AdResponse) item.data).isExpired()) {
                    iterator.remove();
                    return item;
                }
                // A list entry, as putToCache stores, is filtered down to its unexpired AdResponse
                // elements. If any survive, the entry's data is replaced by the filtered list and
                // the entry is returned; for example, [a expired, b fresh] comes back as [b].
                if (item.data instanceof List) {
                    List list = (List) item.data;
                    if (list != null && !list.isEmpty()) {
                        List validList = new ArrayList();
                        int size = list.size();
                        for (int i = 0; i < size; i++) {
                            Object one = list.get(i);
                            if (one instanceof AdResponse && !((AdResponse) one).isExpired()) {
                                validList.add(one);
                            }
                        }
                        if (!validList.isEmpty()) {
                            item.data = validList;
                            iterator.remove();
                            return item;
                        }
                    }
                }
                // Reached for an expired single response, for a list with nothing usable, and for
                // any other data type; all of these are discarded.
                iterator.remove();
            }
        }
        return null;
    }

    /**
     * A null vendorUnitConfig is ignored. The unit's list is created on first use, and insertHead
     * puts the new entry in front so getCache returns it before older ones.
     */
    public <T> void put(String reqId, String oriAdvId, AdPolicyConfig.VendorUnitConfig vendorUnitConfig,
                        int index, T result, boolean insertHead) {
        if (vendorUnitConfig == null) {
            return;
        }
        final String unitId = vendorUnitConfig.getUnitId();
        List<CacheData> cacheList = cacheMap.get(unitId);
        if (cacheList == null) {
            cacheList = new ArrayList<>();
            cacheMap.put(unitId, cacheList);
        }
        if (QBAdLog.isDebug()) {
            QBAdLog.d("CacheManager#put: 保存广告到缓存池{} {} {} {} {}", oriAdvId, unitId, index,
                    result, cacheList);
        }
        // Duplicates are found by reference (==), not equals, so a new list that wraps an ad
        // already stored still counts as a distinct entry.
        if (!containsObject(cacheList, result)) {
            if (insertHead) {
                cacheList.add(0, CacheData.create(reqId, oriAdvId, vendorUnitConfig, index, result));
            } else {
                cacheList.add(CacheData.create(reqId, oriAdvId, vendorUnitConfig, index, result));
            }
        }
    }

    private <T> boolean containsObject(List<CacheData> current, T result) {
        if (current != null && !current.isEmpty()) {
            for (CacheData item : current) {
                if (item.data == result) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 缓存数据
     */
    public static class CacheData<T> {

        /**
         * Unit configuration the entry was loaded under, with index being the position supplied by
         * the caller.
         */
        public AdPolicyConfig.VendorUnitConfig config;
        public int index;
        public String requestId;
        public String physicalId;
        public T data;

        /**
         * Fills only index and data; config, requestId and physicalId stay null.
         */
        @Deprecated
        public static <T> CacheData<T> createIndexed(int adsIndex, T data) {
            CacheData<T> cacheData = new CacheData<>();
            cacheData.index = adsIndex;
            cacheData.data = data;
            return cacheData;
        }

        public static <T> CacheData<T> create(String reqId, String oriAdvId,
                                              AdPolicyConfig.VendorUnitConfig config, int adsIndex, T data) {
            CacheData<T> cacheData = new CacheData<>();
            cacheData.physicalId = oriAdvId;
            cacheData.requestId = reqId;
            cacheData.config = config;
            cacheData.index = adsIndex;
            cacheData.data = data;
            return cacheData;
        }

        @Override
        public String toString() {
            return "CacheData{" +
                    "t=" + data +
                    ", phyId='" + physicalId + '\'' +
                    ", reqId='" + requestId + '\'' +
                    ", index=" + index +
                    ", config=" + config +
                    '}';
        }
    }
}
