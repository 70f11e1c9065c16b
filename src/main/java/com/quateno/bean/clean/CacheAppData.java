/*
 * Mutable holder whose list starts empty rather than null, so callers can add to it straight away.
 */
package com.quateno.bean.clean;

import java.util.ArrayList;
import java.util.List;

/** The cleaner's cache snapshot: the apps with cache and the size that could be freed. */
public class CacheAppData {

    public List<BN_AppInfo> mCacheList = new ArrayList<>();
    public long mCleanSize;
}
