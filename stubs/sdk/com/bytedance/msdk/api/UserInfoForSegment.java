package com.bytedance.msdk.api;

import java.util.Map;

/**
 * Stand-in for the GroMore mediation SDK's user segment info: channel and custom key/values.
 */
public class UserInfoForSegment {

    private Map<String, String> customInfos;

    /**
     * Drops the channel, which GroMore's class keeps.
     */
    public void setChannel(String channel) {
    }

    public void setCustomInfos(Map<String, String> customInfos) {
        this.customInfos = customInfos;
    }

    public Map<String, String> getCustomInfos() {
        return customInfos;
    }
}
