/*
 * Wallpaper record read through getters; collected is the only server field with a setter, so the
 * client can flip the collect state in place after a collect or uncollect.
 */
package com.quateno.bean.wallpager;

import com.qb.adsdk.AdManager;

/**
 * One wallpaper of a list answer. A list row may instead carry an ad ({@link #mExpressAd} or
 * {@link #mDrawVideoAd}, with an empty id); those client-only fields are never serialized.
 */
public class BN_Wallpager {

    /**
     * id starts as an empty string rather than null, so getId on an ad row never returns null.
     */
    private String id = "";
    private String categoryName;
    private String sourceUrl;
    private String smallUrl;
    private boolean dynamic;
    private boolean collected;
    private String author;

    /**
     * picLoadSuccess has no transient marker, unlike the two ad fields below, so serialization
     * includes it.
     */
    public boolean picLoadSuccess;
    public transient AdManager.ExpressAd mExpressAd;
    public transient AdManager.DrawVideoAd mDrawVideoAd;

    public String getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public boolean isDynamic() {
        return dynamic;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public String getAuthor() {
        return author;
    }
}
