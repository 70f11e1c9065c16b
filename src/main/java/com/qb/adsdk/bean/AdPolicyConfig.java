/*
 * Gson fills the public fields from JSON. parse then stamps each unit with its position in its
 * slot's list, because that index is transient and never comes from the JSON. getUnits gives an
 * empty list instead of null for an unknown slot.
 */
package com.qb.adsdk.bean;

import com.google.gson.Gson;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Which vendor and unit serve each ad slot, whether ads are on, and the ad-event report switches.
 * Slots list their units in the order they are tried.
 */
public class AdPolicyConfig {

    public boolean open;
    public AdCfg adCfg;
    public List<VendorConfig> vendors;
    public Map<String, List<VendorUnitConfig>> slots;

    public static AdPolicyConfig parse(String json) {
        AdPolicyConfig config = new Gson().fromJson(json, AdPolicyConfig.class);
        if (config.slots != null) {
            for (List<VendorUnitConfig> units : config.slots.values()) {
                // Example: a slot listing [u1, u2, u3] stamps them 0, 1 and 2. Gson builds a
                // separate object for every list entry, so the same unit id listed under two slots
                // keeps a separate index in each.
                for (int i = 0; i < units.size(); i++) {
                    units.get(i).index = i;
                }
            }
        }
        return config;
    }

    public List<VendorUnitConfig> getUnits(String slotId) {
        List<VendorUnitConfig> units = slots == null ? null : slots.get(slotId);
        // The empty list is immutable, so callers must not add to what this returns.
        return units == null ? Collections.<VendorUnitConfig>emptyList() : units;
    }

    public static class AdCfg {
        public boolean open;
        public int batch;
        /**
         * Seconds between a queued event and its upload.
         */
        public int internal;

        @Override
        public String toString() {
            return "AdCfg{open=" + open + ", batch=" + batch + ", internal=" + internal + '}';
        }
    }

    public static class VendorConfig {
        private String vendor;
        private String appName;
        private String unionAppId;

        public String getVendor() {
            return vendor;
        }

        public String getAppName() {
            return appName;
        }

        public String getUnionAppId() {
            return unionAppId;
        }
    }

    public static class VendorUnitConfig {
        private String vendor;
        private String unitId;
        private int floorPrice;
        /**
         * transient makes Gson skip this field in both directions; only parse sets it.
         */
        private transient int index;

        public String getVendor() {
            return vendor;
        }

        public String getUnitId() {
            return unitId;
        }

        public int getIndex() {
            return index;
        }

        public int getAdFloorPrice() {
            return floorPrice;
        }

        @Override
        public String toString() {
            return "VendorUnitConfig{vendor=" + vendor + ", unitId=" + unitId + ", index=" + index
                    + ", floorPrice=" + floorPrice + '}';
        }
    }
}
