/*
 * Holds a single appVersion string; only a setter is given, so the value is written here and read
 * elsewhere.
 */
package com.quateno.bean;

/** The app version an upgrade check is made for. */
public class HM_Version {

    private String appVersion;

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
