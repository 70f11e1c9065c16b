package app.model;

public class ProtocolInfo {

    /**
     * Each key's value is its constant name without the _KEY suffix, e.g. DOWNLOAD_KEY holds
     * DOWNLOAD.
     */
    public static final String PRIVACY_PROTOCAL_KEY = "PRIVACY_PROTOCAL";
    public static final String USER_PROTOCAL_KEY = "USER_PROTOCAL";
    public static final String COPYRIGHT_PROTOCAL_KEY = "COPYRIGHT_PROTOCAL";
    public static final String DOWNLOAD_KEY = "DOWNLOAD";


    private String privacyProtocol;
    private String userProtocol;
    private String copyrightProtocol;
    private String downloadProtocol;
    private String title;

    public String getTitle() {
        return title;
    }

    public String getPrivacyProtocol() {
        return privacyProtocol;
    }

    public String getUserProtocol() {
        return userProtocol;
    }

    public String getCopyrightProtocol() {
        return copyrightProtocol;
    }

    public String getDownloadProtocol() {
        return downloadProtocol;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public void setPrivacyProtocol(String privacyProtocol) {
        this.privacyProtocol = privacyProtocol;
    }

    public void setUserProtocol(String userProtocol) {
        this.userProtocol = userProtocol;
    }

    public void setCopyrightProtocol(String copyrightProtocol) {
        this.copyrightProtocol = copyrightProtocol;
    }

    public void setDownloadProtocol(String downloadProtocol) {
        this.downloadProtocol = downloadProtocol;
    }
}
