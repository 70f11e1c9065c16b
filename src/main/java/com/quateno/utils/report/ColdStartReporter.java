package com.quateno.utils.report;

import com.quateno.utils.EventTracker;

/**
 * Reports the cold start of this process once, with the caller's source.
 */
public class ColdStartReporter {

    private static boolean reported;

    public static void report(String source) {
        if (reported) {
            return;
        }
        reported = true;
        EventTracker.onEventWithSource("cold_start", source);
    }
}
