// Stand-in for the Tencent LiteAV player's TXVodPlayConfig (com.tencent.rtmp, vendor SDK not available here):
// holds the player settings the app gives.
package com.tencent.rtmp;

import java.util.Map;

public class TXVodPlayConfig {
    String mCacheFolderPath;
    String mCacheMp4ExtName;
    int mMaxCacheItems;
    int mProgressInterval;
    int mConnectRetryCount;
    int mConnectRetryInterval;
    Map<String, String> mHeaders;

    public void setCacheFolderPath(String path) {
        mCacheFolderPath = path;
    }

    public void setCacheMp4ExtName(String extName) {
        mCacheMp4ExtName = extName;
    }

    public void setMaxCacheItems(int maxCacheItems) {
        mMaxCacheItems = maxCacheItems;
    }

    public void setProgressInterval(int intervalMs) {
        mProgressInterval = intervalMs;
    }

    public void setConnectRetryCount(int count) {
        mConnectRetryCount = count;
    }

    public void setConnectRetryInterval(int interval) {
        mConnectRetryInterval = interval;
    }

    public void setHeaders(Map<String, String> headers) {
        mHeaders = headers;
    }
}
