/*
 * Forwards the app's reporting calls to the ReportCore singleton, which does the actual work.
 */
package com.qb.report;

import android.content.Context;

import java.util.Map;

/**
 * Static entry points of the report SDK. Until start has run in this process, login and report
 * drop their call.
 */
public class EventReporter {

    public static void start(Context context, boolean qa) {
        ReportCore.getInstance().start(context, qa);
    }

    public static void login(String userId, Map<String, String> extraProps) {
        // Checked on every call, so events reported before start are lost rather than queued.
        if (!ReportCore.getInstance().isStarted()) {
            return;
        }
        // The user id and extra properties go to ReportCore unchanged.
        ReportCore.getInstance().login(userId, extraProps);
    }

    public static void report(String event) {
        report(event, null);
    }

    public static void report(String event, Map<String, String> props) {
        if (!ReportCore.getInstance().isStarted()) {
            return;
        }
        ReportCore.getInstance().trace(event, props);
    }
}
