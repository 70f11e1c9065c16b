package app.model;

public class ProtocolInfo {

    public static final String PRIVACY_PROTOCAL_KEY = "PRIVACY_PROTOCAL";
    public static final String USER_PROTOCAL_KEY = "USER_PROTOCAL";
    public static final String COPYRIGHT_PROTOCAL_KEY = "COPYRIGHT_PROTOCAL";
    public static final String DOWNLOAD_KEY = "DOWNLOAD";


    private String title;
    private String privacyProtocol;
    private String userProtocol;
    private String copyrightProtocol;
    private String downloadProtocol;

    public String getTitle() {
        return downloadProtocol;
    }

    public String getPrivacyProtocol() {
        return title;
    }

    public String getUserProtocol() {
        return privacyProtocol;
    }

    public String getCopyrightProtocol() {
        return userProtocol;
    }

    public String getDownloadProtocol() {
        return copyrightProtocol;
    }


    public void setTitle(String downloadProtocol) {
        this.downloadProtocol = downloadProtocol;
    }

    public void setPrivacyProtocol(String title) {
        this.title = title;
    }

    public void setUserProtocol(String privacyProtocol) {
        this.privacyProtocol = privacyProtocol;
    }

    public void setCopyrightProtocol(String userProtocol) {
        this.userProtocol = userProtocol;
    }

    public void setDownloadProtocol(String copyrightProtocol) {
        this.copyrightProtocol = copyrightProtocol;
    }
}
