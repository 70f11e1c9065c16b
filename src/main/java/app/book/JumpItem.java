/*
 * Mutable record for one jump entry, made of private fields with one plain getter and one setter
 * per field and no other logic. Every field is a String except position, an int that starts at 0,
 * and extra, an Object. All reference fields start null. Setters store the argument exactly as
 * given, with no validation, trimming or copying, so an object passed in stays shared with the
 * caller.
 */
package app.book;

public class JumpItem {
    private String id;
    private String title;
    private String subtitle;
    /**
     * targetUrl, webUrl, deepLink and openUrl are independent strings; nothing here relates them,
     * derives one from another or chooses between them.
     */
    private String targetUrl;
    private String imageUrl;
    private String iconName;
    private String iconUrl;
    private String tag;
    private String category;
    private String appName;
    private String schema;
    /**
     * Held as plain text; nothing here checks it against installed packages or its format.
     */
    private String packageId;
    /**
     * Primitive int, so an entry whose position was never set reads 0 and cannot be told apart
     * from one set to 0 explicitly.
     */
    private int position;
    /**
     * Untyped value; a caller must cast what getExtra returns, and a wrong cast fails only at that
     * point with ClassCastException.
     */
    private Object extra;
    /**
     * startTime, endTime and expireTime are plain text. No format is enforced and nothing is
     * parsed or compared here, so an end that precedes its start is accepted as is.
     */
    private String startTime;
    private String endTime;
    private String shareText;
    /**
     * Stored as text, not a number; nothing here converts it. Sorting by it without parsing
     * compares strings, where "10" comes before "9".
     */
    private String priority;
    private String code;
    private String groupName;
    private String webUrl;
    private String deepLink;
    private String sourceTag;
    private String channel;
    private String remark;
    private String expireTime;
    /**
     * A single string kept apart from extra; nothing here splits or parses it into separate
     * parameters.
     */
    private String extraParams;
    /**
     * Free text with no fixed set of allowed values enforced in this class.
     */
    private String jumpType;
    private String openUrl;

    public String getTitle() {
        return title;
    }

    /**
     * Returns 0 for an entry whose position was never set.
     */
    public int getPosition() {
        return position;
    }

    public String getChannel() {
        return channel;
    }

    public String getCategory() {
        return this.category;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getPackageId() {
        return this.packageId;
    }

    public String getPriority() {
        return priority;
    }

    public String getWebUrl() {
        return this.webUrl;
    }

    public String getTargetUrl() {
        return this.targetUrl;
    }

    public String getOpenUrl() {
        return this.openUrl;
    }

    public String getExpireTime() {
        return this.expireTime;
    }

    public String getId() {
        return id;
    }

    public String getIconName() {
        return this.iconName;
    }

    public String getShareText() {
        return this.shareText;
    }

    public String getDeepLink() {
        return this.deepLink;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getSchema() {
        return this.schema;
    }

    public String getTag() {
        return this.tag;
    }

    public String getExtraParams() {
        return this.extraParams;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getSourceTag() {
        return this.sourceTag;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public String getJumpType() {
        return this.jumpType;
    }

    public String getCode() {
        return this.code;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public Object getExtra() {
        return this.extra;
    }

    /**
     * Accepts any int, negatives included; no range is checked.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Stores the reference itself, so later changes to that object show through getExtra.
     */
    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
