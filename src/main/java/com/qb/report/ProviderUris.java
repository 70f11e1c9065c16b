/*
 * Builds the events and configs content-provider URIs from an authority prefix plus a fixed
 * provider suffix. ReportCore passes the package name as the prefix, and configColumn names the
 * column that holds the config JSON.
 */
package com.qb.report;

import android.net.Uri;

public class ProviderUris {
    public static String configColumn = "config";

    private final Uri eventsUri;
    private final Uri configsUri;

    public ProviderUris(String authority) {
        this.eventsUri = Uri.parse("content://" + authority + ".QBDataContentProvider/events");
        this.configsUri = Uri.parse("content://" + authority + ".QBDataContentProvider/configs");
    }

    public Uri getConfigsUri() {
        return configsUri;
    }

    public Uri getEventsUri() {
        return eventsUri;
    }
}
