/*
 * In-memory counter of clicks per unit id. init sets the switch, the unit filter and the
 * threshold, while onClick and isClicked share the count map under the instance lock.
 */
package com.qb.adsdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts ad clicks per unit in this process. A unit counts as clicked once its clicks exceed the
 * configured minimum; a non-empty unit filter limits tracking to that unit.
 */
public class ClickTracker {

    private final Map<String, Integer> clicks = new HashMap<>();
    /**
     * An empty filter leaves every unit eligible.
     */
    private String unitFilter = "";
    private int minClicks;
    private boolean enabled;

    public ClickTracker(Context context) {
    }

    public void init(String unitFilter, int minClicks, boolean enabled) {
        this.unitFilter = unitFilter;
        this.minClicks = minClicks;
        this.enabled = enabled;
    }

    public synchronized void onClick(String unitId) {
        Integer count = clicks.get(unitId);
        clicks.put(unitId, count == null ? 1 : count + 1);
    }

    /**
     * Example: with minClicks 2, a unit first counts as clicked on its third click. When tracking
     * is disabled, or the filter names another unit, this answers false, while onClick still keeps
     * counting.
     */
    public synchronized boolean isClicked(String unitId) {
        if (!enabled || (!TextUtils.isEmpty(unitFilter) && !unitFilter.equals(unitId))) {
            return false;
        }
        Integer count = clicks.get(unitId);
        return count != null && count > minClicks;
    }
}
