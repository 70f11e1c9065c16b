/*
 * Public-field holder with no logic; unlike the cache snapshot its app list starts null, and
 * nothing here keeps the sizes and percent consistent.
 */
package com.quateno.bean.clean;

import java.util.List;

/** The cleaner's running-app snapshot: which apps, and the memory they use and could free. */
public class RunningAppData {

    public List<BN_AppInfo> mAppList;
    public int mInstalledIndex;
    public int mRunningAppSize;
    public long mMemorySize;
    public long mTotalMemorySize;
    public float mMemoryPercent;
    public long mUsedMemorySize;
    public long mCleanMemorySize;
}
