/*
 * Read-only upgrade offer; UpgradeManager shows it only when versionCode is above the installed
 * one, and forced drops the dialog's later button and outside-touch cancel.
 */
package com.quateno.bean.system;

/** A newer app version offered by {@code appUpgradeInfo}. */
public class BN_AppVersion {

    private int versionCode;
    private String versionName;
    private String downloadUrl;
    private String description;
    private boolean forced;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDescription() {
        return description;
    }

    public boolean isForced() {
        return forced;
    }
}
