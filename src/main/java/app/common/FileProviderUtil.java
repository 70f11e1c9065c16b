package app.common;

public class FileProviderUtil {
    public static String getFileProviderSuffix() {
        return ".fileprovider";
    }

    public static String getResourceText(int resId) {
        return null;
    }
}
