package com.bytedance.msdk.api;

/**
 * Stand-in for the GroMore mediation SDK's splash fallback-network info (held, never read).
 */
public class TTNetworkRequestInfo {
}
