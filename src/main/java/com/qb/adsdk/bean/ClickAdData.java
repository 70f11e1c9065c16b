/*
 * A click item records the ad type label and the runtime class name of the ad object, or an empty
 * string for a null ad.
 */
package com.qb.adsdk.bean;

/**
 * What a click was made on, as the click report carries it.
 */
public class ClickAdData {

    public static class ClickAdItem {
        public String adType;
        public String adClass;

        public ClickAdItem(String adType, Object ad) {
            this.adType = adType;
            this.adClass = ad == null ? "" : ad.getClass().getName();
        }
    }
}
