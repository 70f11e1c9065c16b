// Stand-in for the Tencent LiteAV player's TXVodPlayConfig (com.tencent.rtmp, vendor SDK not available here):
// takes the player settings the app gives; the stand-in player, which decodes nothing, has no use for them.
package com.tencent.rtmp;

import java.util.Map;

public class TXVodPlayConfig {

    /**
     * No setter here stores its value, unlike the real config.
     */
    public void setCacheFolderPath(String path) {
    }

    public void setCacheMp4ExtName(String extName) {
    }

    public void setMaxCacheItems(int maxCacheItems) {
    }

    public void setProgressInterval(int intervalMs) {
    }

    public void setConnectRetryCount(int count) {
    }

    public void setConnectRetryInterval(int interval) {
    }

    public void setHeaders(Map<String, String> headers) {
    }
}
