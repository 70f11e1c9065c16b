/*
 * Fills the caller's map with AdManager's user id under "userId" and then every user info entry,
 * and returns that same map.
 */
package com.qb.adsdk.internal.adapter.gromore;

import android.content.Context;

import com.qb.adsdk.AdManager;

import java.util.Map;

/**
 * The user's custom segment info for GroMore: the user id and the user info set on
 * {@link AdManager}, put into the given map.
 */
public class GroMoreUserInfoBuilder {

    public static Map<String, String> build(Context context, Map<String, String> map) {
        AdManager manager = AdManager.getInstance();
        map.put("userId", manager.getUserId());
        // Added after userId, so a "userId" key in the user info overwrites the id put above.
        map.putAll(manager.getUserInfo());
        return map;
    }
}
