/*
 * A read-only record with no setters and no value-taking constructor, so each field keeps its
 * default (null or 0) unless filled by reflection; the getters hand the stored values back
 * unchanged.
 */
package app.book;

/**
 * One target app for JumpManager: the URL it opens, when it expires (epoch millis) and its
 * priority, lower first.
 */
public class JumpApp {
    private String appName;
    private String packageId;
    private String openUrl;
    private String category;
    private int priority;
    private long expireTime;

    public String getAppName() {
        return appName;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public String getCategory() {
        return category;
    }

    public int getPriority() {
        return priority;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
