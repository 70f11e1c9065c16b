/*
 * Singleton that gives the fixed endpoint for reporting ad events; the address is a constant and
 * cannot be changed at runtime.
 */
package com.qb.adsdk;

public class UrlConfig {

    private static final String REPORT_URL = "https://adconfig.example/adsdk/api/event/report";

    private static final UrlConfig INSTANCE = new UrlConfig();

    public static UrlConfig getInstance() {
        return INSTANCE;
    }

    public String getReportUrl() {
        return REPORT_URL;
    }
}
