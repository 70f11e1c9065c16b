/*
 * Data holder whose two size fields are public and set directly, while the update time has only a
 * getter.
 */
package com.quateno.bean.clean;

/** An installed app as the cleaner lists it: its memory and cache sizes and when it was last updated. */
public class BN_AppInfo {

    public long memorySize;
    public long cacheSize;
    private long lastUpdateTime;

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }
}
