/*
 * Immutable pair of the app channel and the debug switch, handed to each network's initActual.
 */
package com.qb.adsdk.internal.adapter;

public class PlatformInitConfig {

    private final String channel;
    private final boolean debug;

    public PlatformInitConfig(String channel, boolean debug) {
        this.channel = channel;
        this.debug = debug;
    }

    public String getChannel() {
        return channel;
    }

    public boolean isDebug() {
        return debug;
    }
}
